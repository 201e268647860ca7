/*
 * Collects applicant, file and service details and a description into a Gson-serialised request;
 * fields other than lang start null and, under Gson's default settings, are left out of the JSON
 * until set.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class CTCommunityRequestFormRequest {

    /**
     * The JSON key is applicantId with a lowercase d, unlike the property name.
     */
    @SerializedName("applicantId")
    var applicantID: String? = null

    @SerializedName("applicantType")
    var applicantType: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("fileNo")
    var fileNo: String? = null

    @SerializedName("fileType")
    var fileType: String? = null

    @SerializedName("fileYear")
    var fileYear: String? = null

    @SerializedName("requestDesc")
    var requestDesc: String? = null

    @SerializedName("serviceType")
    var serviceType: String? = null

    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
