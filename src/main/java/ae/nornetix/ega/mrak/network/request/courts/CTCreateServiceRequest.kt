/*
 * Gathers case, auth code, corporate BP and service type fields into a Gson-serialised request,
 * each null until the caller sets it, plus the uppercased language.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class CTCreateServiceRequest {

    /**
     * Keys here are capitalised, such as AuthCode and CaseNo, while bpNumber and lang stay
     * lowercase.
     */
    @SerializedName("AuthCode")
    var authCode: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("CorporateBP")
    var corporateBP: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("lang")
    var lang: String =
        LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
