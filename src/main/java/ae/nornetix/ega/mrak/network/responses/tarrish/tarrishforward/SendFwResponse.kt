/*
 * Gson target for a reply with status code, message and success flag; absent JSON keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward

import com.google.gson.annotations.SerializedName

data class SendFwResponse (

    @SerializedName("statusCode") val statusCode : Int? = null,
    @SerializedName("message") val message : String? = null,
    @SerializedName("isSuccessful") val isSuccessful : Boolean? = null
)
