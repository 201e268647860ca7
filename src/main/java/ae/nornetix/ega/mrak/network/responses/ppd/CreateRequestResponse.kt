/*
 * Gson maps the reply's result and isSuccessful keys here, and an absent key leaves its field
 * null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class CreateRequestResponse(
    @SerializedName("result") val result: CreateRequestResult? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null
)
