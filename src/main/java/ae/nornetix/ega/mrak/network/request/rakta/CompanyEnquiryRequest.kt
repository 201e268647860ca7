/*
 * Gson request body for a company enquiry; unset nullable fields are omitted under Gson's default
 * settings.
 */
package ae.nornetix.ega.mrak.network.request.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * @Description: RequestModel class For Company Enquiry
 */
class CompanyEnquiryRequest {

    @SerializedName("emirate")
    var emirate: String? = null

    @SerializedName("companyLicenseNumber")
    var companyLicenseNumber: String? = null

    @SerializedName("mobileNumber")
    var mobileNumber: String? = null

    /**
     * Fixed at construction, uppercased; a later language change needs a new object.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
