package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class PendingRequest {

    @SerializedName("AuthCode")
    var AuthCode: String? = null

    @SerializedName("CaseNo")
    var CaseNo: String? = null

    @SerializedName("CaseType")
    var CaseType: String? = null

    @SerializedName("CaseTypeDescription")
    var CaseTypeDescription: String? = null

    @SerializedName("CaseYear")
    var CaseYear: String? = null

    @SerializedName("CorporateBP")
    var CorporateBP: String? = null

    @SerializedName("DecisionDate")
    var DecisionDate: String? = null

    @SerializedName("InternalReqID")
    var InternalReqID: String? = null

    @SerializedName("ListType")
    var ListType: String? = null

    @SerializedName("LoginPartner")
    var LoginPartner: String? = null

    @SerializedName("RequestDecision")
    var RequestDecision: String? = null

    @SerializedName("RequestID")
    var RequestID: String? = null

    @SerializedName("RequestStatus")
    var RequestStatus: String? = null

    @SerializedName("ServiceType")
    var ServiceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var ServiceTypeDescription: String? = null

    @SerializedName("SubmissionDate")
    var SubmissionDate: String? = null
    /**
     * Has no SerializedName and is not part of the payload; it defaults to false and holds local
     * selection state only.
     */
    var isSelected: Boolean = false

    /**
     * Builds "number / year - type", skipping null or empty parts, so "00012", "2020", "Civil"
     * gives "12 / 2020 - Civil".
     */
    fun getFile(): String {
        val strFile = StringBuilder()
        if (!CaseNo.isNullOrEmpty()) {
            // strip leading zeros from the case number, keeping a single "0"
            CaseNo = CaseNo!!.replaceFirst(regex = "^0+(?!$)".toRegex(), replacement = "")
            strFile.append(CaseNo)
        }
        if (!CaseYear.isNullOrEmpty()) {
            strFile.append(" / ").append(CaseYear)
        }
        if (!CaseTypeDescription.isNullOrEmpty()) {
            strFile.append(" - ").append(CaseTypeDescription)
        }
        return strFile.toString()
    }
}
