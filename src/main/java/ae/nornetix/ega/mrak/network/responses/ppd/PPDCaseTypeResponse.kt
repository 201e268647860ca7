/*
 * Holds a JSON response that Gson maps by its SerializedName keys: status fields, a list of Data
 * items, response headers, metadata strings and timing numbers, all nullable.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor for Gson. The keys Data
 * and Metadata are capitalized and must match the JSON exactly.
 */
data class PPDCaseTypeResponse(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("Data") val data: ArrayList<Data>? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("statusReason") val statusReason: String? = null,
    @SerializedName("responseHeaders") val responseHeaders: ResponseHeaders? = null,
    @SerializedName("Metadata") val metaData: ArrayList<String>? = null,
    @SerializedName("totalTime") val totalTime: Int? = null,
    @SerializedName("responseTime") val responseTime: Int? = null
)
