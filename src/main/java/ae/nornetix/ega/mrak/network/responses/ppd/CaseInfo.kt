/*
 * Holds the whole response envelope that Gson builds from JSON: status code and reason, a success
 * flag, error, warning and info lists, timings, and the case data in feed.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a JSON key that is missing stays null and
 * callers must check it.
 */
data class CaseInfo(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("errors")
    val errors: ArrayList<String>? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("feed")
    val feed: CaseInfoFeed? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,
    @SerializedName("warnings")
    val warnings: ArrayList<String>? = null,
    @SerializedName("info")
    val info: ArrayList<String>? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null
)
