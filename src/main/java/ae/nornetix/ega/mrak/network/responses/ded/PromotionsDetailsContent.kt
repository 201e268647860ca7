package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * Unlike PromotionsContent this type is not Parcelable, so it cannot go into an Intent or Bundle
 * as is. Each list is null when its key is absent from the JSON, not empty.
 */
data class PromotionsDetailsContent (
    @field:SerializedName("Description") val Description: String? = null,
    @field:SerializedName("DiscountName") val DiscountName: String? = null,
    @field:SerializedName("LicenseTypes") val LicenseTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("PermitSubTypes") val PermitSubTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("PermitTypes") val PermitTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("DiscountTypeEn") val DiscountTypeEn: String? = null,
    @field:SerializedName("LegalForms") val LegalForms: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("EndDate") val EndDate: String? = null,
    @field:SerializedName("StartDate") val StartDate: String? = null,
    @field:SerializedName("CustomerAges") val CustomerAges: ArrayList<CustomerAgeResponse>? = null,
    @field:SerializedName("Id") val Id: String? = null,
    @field:SerializedName("DiscountTypeAr") val DiscountTypeAr: String? = null,
    @field:SerializedName("ActivityTypes") val ActivityTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("DiscountPercentage") val DiscountPercentage: String? = null,
    @field:SerializedName("Activities") val Activities: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("LicenseCategories") val LicenseCategories: ArrayList<PromotionsLicenseCategory>? = null
)
