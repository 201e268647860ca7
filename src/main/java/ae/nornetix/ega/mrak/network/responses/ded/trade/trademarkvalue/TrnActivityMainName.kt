/*
 * Holds the same reply envelope as TrnActivityGroupActivityMainName, except that responseContent
 * is read as a list of ResponseContentItemNormal.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

/**
 * No field is required, and Gson leaves any missing key at its null default, so callers must
 * null-check each value before use.
 */
data class TrnActivityMainName(

    // Status of the service api response
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    // Service status description
    @SerializedName("responseDescription")
    val responseDescription: String? = null,

    // Service error message
    @SerializedName("errorMessage")
    val errorMessage: String? = null,

    @SerializedName("responseContent")
    val responseContent: List<ResponseContentItemNormal>? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("responseCode")
    val responseCode: String? = null
)
