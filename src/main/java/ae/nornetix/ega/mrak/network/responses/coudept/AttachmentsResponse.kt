/*
 * Carries the attachment set for one case, identified by case number, type and year, as Gson reads
 * it from a response. It has no parceling, so it is passed only as a plain object.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet

import com.google.gson.annotations.SerializedName

class AttachmentsResponse {

    /**
     * Here the key is "CaseNo", upper case, unlike "caseNo" in AnnouncementsResponse.
     */
    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("AttachCode")
    var attachCode: String? = null

    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("Language")
    var language: String? = null

}
