/*
 * Gson model of the promotions details reply: status code, success flag and nested content, each
 * null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class PromotionsDetailsResponse(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("responseContent") val responseContent: PromotionsDetailsContent? = null,
)
