/*
 * Gson body for submitting a court service request on a case. It carries the case year, number and
 * type, the service type, a description and attachments, with the language upper-cased at
 * construction. Every field except lang starts null.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class CTSubmitServiceRequest {

    /**
     * JSON keys come from the annotations, not the property names: these case keys are
     * capitalized, while lang, loginUser, bpNumber and attachmentsSet are not.
     */
    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CorporateBP")
    var corporateBP: String? = null

    @SerializedName("AuthCode")
    var authCode: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("RequestDesc")
    var requestDesc: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    /**
     * Read once when the object is created, so switching language later does not change a request
     * that already exists.
     */
    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())

    @SerializedName("loginUser")
    var loginUser: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("attachmentsSet")
    var attachmentsSet: List<Attachment>? = null

}
