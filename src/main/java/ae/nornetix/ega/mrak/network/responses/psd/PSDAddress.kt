/*
 * Gson model for an address reply that carries a status code, a success flag and a list of
 * PsdResults.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PSDAddress(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("result")
    val result: ArrayList<PsdResults>? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
)
