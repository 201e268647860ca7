/*
 * Holds the full detail of one promotion as parsed by Gson. It has the same scalar fields as the
 * summary in PromotionsContent, still as raw strings. It adds lists of eligibility criteria:
 * license types and categories, permit types and subtypes, legal forms, activity types, activities
 * and customer ages. Every field is nullable and defaults to null, so a list missing from the JSON
 * stays null rather than empty.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * Unlike PromotionsContent, this class is not Parcelable. Seven of the criteria lists share
 * PromotionsLicenseCategory, while customerAges uses CustomerAgeResponse.
 */
data class PromotionsDetailsContent (
    @field:SerializedName("Description") val description: String? = null,
    @field:SerializedName("DiscountName") val discountName: String? = null,
    @field:SerializedName("LicenseTypes") val licenseTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("PermitSubTypes") val permitSubTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("PermitTypes") val permitTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("DiscountTypeEn") val discountTypeEn: String? = null,
    @field:SerializedName("LegalForms") val legalForms: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("EndDate") val endDate: String? = null,
    @field:SerializedName("StartDate") val startDate: String? = null,
    @field:SerializedName("CustomerAges") val customerAges: ArrayList<CustomerAgeResponse>? = null,
    @field:SerializedName("Id") val id: String? = null,
    @field:SerializedName("DiscountTypeAr") val discountTypeAr: String? = null,
    @field:SerializedName("ActivityTypes") val activityTypes: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("DiscountPercentage") val discountPercentage: String? = null,
    @field:SerializedName("Activities") val activities: ArrayList<PromotionsLicenseCategory>? = null,
    @field:SerializedName("LicenseCategories") val licenseCategories: ArrayList<PromotionsLicenseCategory>? = null
)
