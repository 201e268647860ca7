/*
 * Top-level Gson model of the municipality response: a status code, a success flag and a Results
 * object, each null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import com.google.gson.annotations.SerializedName

data class MunicipalityResponse(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("results")
    val results: Results? = null
)
