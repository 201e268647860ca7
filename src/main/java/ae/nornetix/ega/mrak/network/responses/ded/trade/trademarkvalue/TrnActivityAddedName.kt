/*
 * Gson deserializes this response envelope from JSON via the @SerializedName keys; its payload is
 * a list of ResponseContentItemAddName.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable and defaults to null, so absent keys stay null.
 */
data class TrnActivityAddedName(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("responseDescription")
    val responseDescription: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("responseContent")
    val responseContent: List<ResponseContentItemAddName>? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("responseCode")
    val responseCode: String? = null
)
