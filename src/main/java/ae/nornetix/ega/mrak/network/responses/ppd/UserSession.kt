/*
 * Session reply that wraps UserSessionData under result beside a success flag; both are null when
 * their keys are absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class UserSession(
    @field:SerializedName("result")
    val result: UserSessionData? = null,
    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
)
