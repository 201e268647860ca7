/*
 * Gson body for submitting a service on an existing file. It carries the file number, type and
 * year, a request ID, a description and attachments, plus the language upper-cased when the object
 * is created.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class CommunitySubmitServiceRequest {
    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("fileNo")
    var fileNo: String? = null

    @SerializedName("fileType")
    var fileType: String? = null

    @SerializedName("fileYear")
    var fileYear: String? = null

    @SerializedName("requestID")
    var requestID: String? = null

    @SerializedName("serviceType")
    var serviceType: String? = null

    /**
     * This key is capitalized, unlike the others in this class, so the JSON name follows the
     * annotation exactly.
     */
    @SerializedName("RequestDesc")
    var requestDesc: String? = null

    @SerializedName("attachmentsSet")
    var attachmentsSet: List<Attachment>? = null

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
}
