/*
 * Gson model for a decisions listing entry that combines applicant details, request and service
 * type, case identifiers and the decision maker. Every field is a nullable String, so values are
 * not parsed as dates or numbers here and absent keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class DecisionsResponse {
    @SerializedName("ApplicantID")
    var applicantID: String? = null

    @SerializedName("ApplicantName")
    var applicantName: String? = null

    @SerializedName("ApplicantType")
    var applicantType: String? = null

    @SerializedName("ApplicantTypeDesc")
    var applicantTypeDesc: String? = null

    @SerializedName("DecisionDate")
    var decisionDate: String? = null

    @SerializedName("Language")
    var language: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("RequestStatus")
    var requestStatus: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var serviceTypeDescription: String? = null

    /**
     * Unlike the other keys, the case keys are lower camel case. Gson matches names
     * case-sensitively, so "CaseYear" in the JSON would not fill this field.
     */
    @SerializedName("caseYear")
    var caseYear: String? = null

    @SerializedName("caseType")
    var caseType: String? = null

    @SerializedName("caseNo")
    var caseNo: String? = null

    @SerializedName("DecisionMaker")
    var decisionMaker: String? = null

}
