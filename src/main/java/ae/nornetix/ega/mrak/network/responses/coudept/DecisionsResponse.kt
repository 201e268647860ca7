package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * Property names follow the JSON keys; the case keys here are lower camel case, unlike the
 * capitalised keys in Decision.
 */
class DecisionsResponse {
    @SerializedName("ApplicantID")
    var ApplicantID: String? = null

    @SerializedName("ApplicantName")
    var ApplicantName: String? = null

    @SerializedName("ApplicantType")
    var ApplicantType: String? = null

    @SerializedName("ApplicantTypeDesc")
    var ApplicantTypeDesc: String? = null

    @SerializedName("DecisionDate")
    var DecisionDate: String? = null

    @SerializedName("Language")
    var Language: String? = null

    @SerializedName("RequestID")
    var RequestID: String? = null

    @SerializedName("RequestStatus")
    var RequestStatus: String? = null

    @SerializedName("ServiceType")
    var ServiceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var ServiceTypeDescription: String? = null

    /**
     * These three keys start lowercase, so the JSON must use that exact casing to populate them.
     */
    @SerializedName("caseYear")
    var caseYear: String? = null

    @SerializedName("caseType")
    var caseType: String? = null

    @SerializedName("caseNo")
    var caseNo: String? = null

    @SerializedName("DecisionMaker")
    var DecisionMaker: String? = null

}
