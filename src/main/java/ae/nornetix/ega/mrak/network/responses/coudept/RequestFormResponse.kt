/*
 * Gson model of a request form reply, adding applicant, case, billing, contact and service fields
 * to those inherited from CourtsCustomResponse.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet
import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata

import com.google.gson.annotations.SerializedName

/**
 * Every setter is private, so other code can only read these values, while Gson writes the backing
 * fields by reflection, which is where the annotations apply.
 */
class RequestFormResponse : CourtsCustomResponse() {
    @SerializedName("ApplicantID")
    var applicantID: String? = null
        private set

    @SerializedName("ApplicantName")
    var applicantName: String? = null
        private set

    @SerializedName("ApplicantType")
    var applicantType: String? = null
        private set

    @SerializedName("ApplicantTypeDesc")
    var applicantTypeDesc: String? = null
        private set

    /**
     * AttachmentSet is a nested JSON object parsed into its own model rather than a string.
     */
    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null
        private set

    @SerializedName("AuthCode")
    var authCode: String? = null
        private set

    @SerializedName("BillingID")
    var billingID: String? = null
        private set

    @SerializedName("BillingRefID")
    var billingRefID: String? = null
        private set

    @SerializedName("CaseNo")
    var caseNo: String? = null
        private set

    @SerializedName("CaseType")
    var caseType: String? = null
        private set

    @SerializedName("CaseYear")
    var caseYear: String? = null
        private set

    @SerializedName("CorporateBP")
    var corporateBP: String? = null
        private set

    @SerializedName("Email")
    var email: String? = null
        private set

    @SerializedName("FeeType")
    var feeType: String? = null
        private set

    @SerializedName("Language")
    var language: String? = null
        private set

    @SerializedName("LoginPartner")
    var loginPartner: String? = null
        private set

    @SerializedName("LoginUser")
    var loginUser: String? = null
        private set

    /**
     * Reads the JSON key __metadata into a Metadata object, and the leading underscores must match
     * the payload exactly.
     */
    @SerializedName("__metadata")
    var metadata: Metadata? = null
        private set

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null
        private set

    @SerializedName("PayerID")
    var payerID: String? = null
        private set

    /**
     * Nullable Boolean, so an absent key gives null rather than false, and readers must handle all
     * three states.
     */
    @SerializedName("RelatedCase")
    var relatedCase: Boolean? = null
        private set

    @SerializedName("RequestDesc")
    var requestDesc: String? = null
        private set

    @SerializedName("RequestForm")
    var requestForm: Boolean? = null
        private set

    @SerializedName("RequestID")
    var requestID: String? = null
        private set

    /**
     * The fee arrives as text, so Gson does no numeric conversion and any arithmetic needs
     * explicit parsing.
     */
    @SerializedName("ServiceFee")
    var serviceFee: String? = null
        private set

    @SerializedName("ServiceType")
    var serviceType: String? = null
        private set
}
