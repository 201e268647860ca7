/*
 * Gson wrapper pairing a status code and success flag with an Envelope payload; statusCode stays 0
 * when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.psd.Envelope

import com.google.gson.annotations.SerializedName

data class FileTypeResponse(
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("Envelope")
    val Envelope: Envelope? = null
)
