/*
 * Top-level Gson model of a case-details reply: status fields, the reply's headers, and the "d"
 * wrapper whose results hold the case rows.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves its field
 * null; check isSuccessful and D before use.
 */
data class MyCasesDetailsCDResponse(
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,
    @SerializedName("d")
    val D: D? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
