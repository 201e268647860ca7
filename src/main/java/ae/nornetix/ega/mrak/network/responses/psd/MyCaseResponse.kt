/*
 * Gson model for a reply that carries status fields, message lists and an envelope; every property
 * is nullable, so a missing key gives null rather than an error.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class MyCaseResponse(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("errors")
    val errors: List<Any?>? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("Envelope")
    val envelope: Envelope? = null,
    @SerializedName("info")
    val info: List<Any?>? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("warnings")
    val warnings: List<Any?>? = null
)
