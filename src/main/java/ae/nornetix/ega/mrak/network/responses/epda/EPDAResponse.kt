/*
 * Wraps a fee inquiry reply. The JSON key "list" fills feeInquiry, and every field stays null when
 * its key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class EPDAResponse (
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("statusReason") val statusReason: String? = null,
    @SerializedName("list") val feeInquiry: ArrayList<FeeInquiry>? = null
)
