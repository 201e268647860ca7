/*
 * Gson-mapped holder for a session's cookie and token, each null when missing.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class UserSessionData(
    @SerializedName("cookie")
    val cookie:String? = null ,

    @SerializedName("token")
    val token:String? = null
)
