/*
 * Gson body with the text and metadata for generating a court document: file and request keys,
 * applicant and decision details, dates, a judge signature image and a sign type. Every field
 * starts null, and unlike most requests here there is no language field.
 */
package ae.nornetix.ega.mrak.network.request.courts

import com.google.gson.annotations.SerializedName

class GenerateDocumentRequest {

    @SerializedName("fileNo")
    var fileNo: String? = null

    @SerializedName("fileYear")
    var fileYear: String? = null

    @SerializedName("fileDetail")
    var fileDetail: String? = null

    @SerializedName("applicantDetail")
    var applicantDetail: String? = null

    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("judgeName")
    var judgeName: String? = null

    @SerializedName("requestText")
    var requestText: String? = null

    /**
     * Dates are plain strings, and no format is enforced here.
     */
    @SerializedName("decisionDate")
    var decisionDate: String? = null

    @SerializedName("decisionText")
    var decisionText: String? = null

    @SerializedName("requestDate")
    var requestDate: String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    /**
     * The signature image goes inline as a Base64 string, not as an attachment.
     */
    @SerializedName("judgeSinatureImageBase64")
    var judgeSinatureImageBase64: String? = null

    @SerializedName("signType")
    var signType: String? = null

    @SerializedName("userUAEPassName")
    var userUAEPassName: String? = null
}
