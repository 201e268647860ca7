package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * Age bounds arrive as strings and are not parsed or range-checked here.
 */
data class CustomerAgeResponse(
    @SerializedName("CustomerAge_To")
    val CustomerAge_To: String? = null,
    @SerializedName("CustomerAge_From")
    val CustomerAge_From: String? = null,
    @SerializedName("Id")
    val Id: String? = null
)
