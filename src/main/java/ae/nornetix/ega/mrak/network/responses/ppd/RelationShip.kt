/*
 * Wraps a relationship lookup response with its status code, success flag, reason, headers and
 * timings. The result list is nested under the JSON key "d" and exposed as data, and every field
 * may be null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class RelationShip(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("d")
    val data: RelationShipData? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: IndividualSerResponseHeader? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null
)
