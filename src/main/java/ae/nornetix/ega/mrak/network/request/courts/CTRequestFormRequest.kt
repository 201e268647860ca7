/*
 * Collects applicant, case, login user, service type and a description into a Gson-serialised
 * request; fields other than lang start null and, with Gson's default settings, stay out of the
 * JSON until set.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class CTRequestFormRequest {

    /**
     * Uses ApplicantID in capitals, unlike the applicantId key in the community form request.
     */
    @SerializedName("ApplicantID")
    var applicantID: String? = null

    @SerializedName("ApplicantType")
    var applicantType: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("loginUser")
    var loginUser: String? = null

    @SerializedName("RequestDesc")
    var requestDesc: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
