/*
 * Gson model for an upload reply. Unlike the sibling responses, every field is nullable, so an
 * absent isSuccessful or statusCode reads as null rather than false or 0. This lets callers tell a
 * missing value from a zero.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class UploadDocResponse {

    @SerializedName("errors")
    val errors: List<Any?>? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("responseTime")
    val responseTime: Int? = null

    @SerializedName("results")
    val results: Any? = null

    @SerializedName("status")
    val status: Int? = null

    @SerializedName("statusCode")
    val statusCode: Int? = null

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("totalTime")
    val totalTime: Int? = null
}
