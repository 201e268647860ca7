/*
 * Holds one pending request row read from JSON: its case fields, request status and dates, all
 * with public setters. isSelected has no @SerializedName and defaults to false. getFile builds a
 * case label from the case fields.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class PendingRequest {

    @SerializedName("AuthCode")
    var authCode: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CaseTypeDescription")
    var caseTypeDescription: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("CorporateBP")
    var corporateBP: String? = null

    @SerializedName("DecisionDate")
    var decisionDate: String? = null

    @SerializedName("InternalReqID")
    var internalReqID: String? = null

    @SerializedName("ListType")
    var listType: String? = null

    @SerializedName("LoginPartner")
    var loginPartner: String? = null

    @SerializedName("RequestDecision")
    var requestDecision: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("RequestStatus")
    var requestStatus: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var serviceTypeDescription: String? = null

    @SerializedName("SubmissionDate")
    var submissionDate: String? = null
    var isSelected: Boolean = false

    /**
     * Builds "number / year - description" from whichever parts are non-empty. For example, caseNo
     * "0042", an empty caseYear and caseTypeDescription "Civil" give "42 - Civil". The stripped
     * number is also written back into caseNo, so later reads see "42".
     */
    fun getFile(): String {
        val strFile = StringBuilder()
        if (!caseNo.isNullOrEmpty()) {
            // strip leading zeros from the case number, keeping a single "0"
            caseNo = caseNo!!.replaceFirst(regex = "^0+(?!$)".toRegex(), replacement = "")
            strFile.append(caseNo)
        }
        if (!caseYear.isNullOrEmpty()) {
            strFile.append(" / ").append(caseYear)
        }
        if (!caseTypeDescription.isNullOrEmpty()) {
            strFile.append(" - ").append(caseTypeDescription)
        }
        return strFile.toString()
    }
}
