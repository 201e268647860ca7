package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * The capitalised property names mirror the JSON keys exactly as they are sent.
 */
data class PromotionsLicenseCategory(
    @SerializedName("NameAr") val NameAr: String? = null,
    @SerializedName("NameEn") val NameEn: String? = null,
    @SerializedName("Id") val Id: String? = null
)
