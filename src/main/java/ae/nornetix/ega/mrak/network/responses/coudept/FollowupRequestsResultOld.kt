/*
 * Gson model of one follow-up request result, holding case number, year and type alongside the
 * request fields, all as nullable strings. caseDateAndType joins the non-empty case number, year
 * and type description into one display string.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class FollowupRequestsResultOld(
    @SerializedName("CaseType")
    val CaseType: String? = null,
    @SerializedName("CaseNo")
    val CaseNo: String? = null,
    @SerializedName("RequestStatus")
    val requestStatus: String? = null,
    @SerializedName("CorporateBP")
    val CorporateBP: String? = null,
    @SerializedName("ServiceType")
    val ServiceType: String? = null,
    @SerializedName("ServiceTypeDescription")
    val serviceTypeDescription: String? = null,
    @SerializedName("DecisionDate")
    val decisionDate: String? = null,
    @SerializedName("ListType")
    val ListType: String? = null,
    @SerializedName("AuthCode")
    val AuthCode: String? = null,
    @SerializedName("RequestID")
    val requestID: String? = null,
    @SerializedName("LoginPartner")
    val LoginPartner: String? = null,
    @SerializedName("InternalReqID")
    val InternalReqID: String? = null,
    @SerializedName("CaseTypeDescription")
    val CaseTypeDescription: String? = null,
    @SerializedName("Language")
    val Language: String? = null,
    @SerializedName("CaseYear")
    val CaseYear: String? = null,
    @SerializedName("SubmissionDate")
    val SubmissionDate: String? = null
) {
    /**
     * It has only a getter and no backing field, so Gson neither reads nor writes it, and it is
     * rebuilt on each access.
     */
    val caseDateAndType: String
        get() {
            val sb = StringBuilder()
            // Null or empty parts are skipped. For example, CaseNo "A", CaseYear "B" and
            // description "C" give "A, B, C".
            if (!CaseNo.isNullOrEmpty())
                sb.append(CaseNo)
            if (!CaseYear.isNullOrEmpty())
                // The ", " separator is added whether or not CaseNo was appended, so a missing
                // CaseNo with year "B" and description "C" yields ", B, C".
                sb.append(", ").append(CaseYear)
            if (!CaseTypeDescription.isNullOrEmpty())
                sb.append(", ").append(CaseTypeDescription)
            return sb.toString()
        }
}
