/*
 * Gson request body for a vehicle enquiry; it holds plate, chassis and company licence fields, and
 * whichever are left null are omitted under Gson's default settings.
 */
package ae.nornetix.ega.mrak.network.request.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * @Description: RequestModel class For Vehicle Enquiry
 */
class VehicleEnquiryRequest() {

    @SerializedName("plateCode")
    var plateCode: String? = null

    @SerializedName("plateEmirate")
    var plateEmirate: String? = null

    @SerializedName("plateNumber")
    var plateNumber: String? = null

    @SerializedName("chassisNumber")
    var chassisNumber: String? = null

    @SerializedName("companyLicenseNumber")
    var companyLicenseNumber: String? = null

    /**
     * Set at creation time, uppercased with the default locale.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
