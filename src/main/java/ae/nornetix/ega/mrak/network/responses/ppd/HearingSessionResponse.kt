/*
 * Gson maps a response envelope onto these properties: status code and reason, a success flag,
 * error, warning and info string lists, timing numbers, headers, and the Feed payload.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers check each one before use.
 */
data class HearingSessionResponse(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("errors") val errors: ArrayList<String>? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("statusReason") val statusReason: String? = null,
    @SerializedName("feed") val feed: Feed? = null,
    @SerializedName("responseHeaders") val responseHeaders: ResponseHeaders? = null,
    @SerializedName("warnings") val warnings: ArrayList<String>? = null,
    @SerializedName("info") val info: ArrayList<String>? = null,
    @SerializedName("totalTime") val totalTime: Int? = null,
    @SerializedName("responseTime") val responseTime: Int? = null
)
