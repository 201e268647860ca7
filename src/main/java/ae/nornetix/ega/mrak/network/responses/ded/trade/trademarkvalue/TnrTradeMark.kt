/*
 * Gson maps this JSON response envelope onto these properties by their @SerializedName keys, with
 * responseContent holding ResponseContentItemNormal entries.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so missing keys leave null values.
 */
data class TnrTradeMark(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("responseDescription")
    val responseDescription: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("responseContent")
    val responseContent: List<ResponseContentItemNormal>? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("responseCode")
    val responseCode: String? = null
)
