package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

/**
 * Body of PPCaseService/getAttachmentListByApplicantType; Gson drops null fields.
 */
class AttachmentsListRequest {
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("productId")
    var productId: String? = null
    @SerializedName("applicantType")
    var applicantType: String? = null
}
