/*
 * Gson model of one license category entry, with Arabic and English names and an identifier.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class PromotionsLicenseCategory(
    @SerializedName("NameAr") val nameAr: String? = null,
    @SerializedName("NameEn") val nameEn: String? = null,
    @SerializedName("Id") val id: String? = null
)
