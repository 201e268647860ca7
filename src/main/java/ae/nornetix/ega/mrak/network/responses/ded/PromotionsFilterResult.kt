/*
 * Gson model grouping the promotions filter lists, with one nested response per JSON key, each
 * left null when the reply omits it.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson fills only the
 * keys that are present.
 */
data class PromotionsFilterResult(
    @SerializedName("prmLICategory") val prmLICategory: FilterCategoryResponse? = null,
    @SerializedName("prmLIActivity") val prmLIActivity: FilterActivityResponse? = null,
    @SerializedName("prmPermitType") val prmPermitType: FilterPermitTypeResponse? = null,
    @SerializedName("prmLILegalForm") val prmLILegalForm: FilterLegalFormResponse? = null,
    @SerializedName("prmLicenseType") val prmLicenseType: FilterLicenseTypeResponse? = null,
    @SerializedName("prmActivityType") val prmActivityType: FilterActivityTypeResponse? = null,
    @SerializedName("prmPermitSubType") val prmPermitSubType: FilterPermitSubTypeResponse? = null
)
