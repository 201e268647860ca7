/*
 * Gson request body for a driver enquiry, keyed by Emirates ID and mobile number.
 */
package ae.nornetix.ega.mrak.network.request.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * @Description: RequestModel class For Driver Enquiry
 */
class DriverEnquiryRequest {

    @SerializedName("emiratesID")
    var emiratesID: String? = null

    @SerializedName("mobileNumber")
    var mobileNumber: String? = null

    /**
     * Captured once at construction, uppercased with the default locale.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
