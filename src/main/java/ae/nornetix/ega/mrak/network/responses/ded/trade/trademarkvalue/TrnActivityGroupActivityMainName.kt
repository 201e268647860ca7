/*
 * Holds the decoded JSON envelope of a service reply whose content is a list of
 * ResponseContentItem, with Gson filling each property from the key named in its SerializedName
 * annotation.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key absent from the JSON stays null rather
 * than failing the parse.
 */
data class TrnActivityGroupActivityMainName(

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
    val responseContent: List<ResponseContentItem>? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("responseCode")
    val responseCode: String? = null
)
