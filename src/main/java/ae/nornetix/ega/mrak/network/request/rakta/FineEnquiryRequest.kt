/*
 * Gson request body for a fine enquiry identifying a vehicle by plate code, emirate and number;
 * unset fields stay null.
 */
package ae.nornetix.ega.mrak.network.request.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * @Description: RequestModel class For Fine Enquiry
 */
class FineEnquiryRequest() {

    @SerializedName("plateCode")
    var plateCode: String? = null

    @SerializedName("plateEmirate")
    var plateEmirate: String? = null

    @SerializedName("plateNumber")
    var plateNumber: String? = null


    /**
     * Set at creation, not at send time.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
