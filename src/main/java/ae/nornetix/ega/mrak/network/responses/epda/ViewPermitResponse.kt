/*
 * Decoded permit-view reply. Gson fills each property from its annotated JSON key, and absent keys
 * stay null because every property is nullable with a null default.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import com.google.gson.annotations.SerializedName

data class ViewPermitResponse(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("companyStatus")
    val viewPermitCompanyStatusResponse: ViewPermitCompanyStatusResponse? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null
)
