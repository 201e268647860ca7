/*
 * Holds a success flag and a status code; each stays null when its JSON key is missing.
 */
package ae.nornetix.ega.mrak.network.responses

import com.google.gson.annotations.SerializedName

data class BaseResponse constructor(
    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("statusCode")
    val statusCode: String? = null
)
