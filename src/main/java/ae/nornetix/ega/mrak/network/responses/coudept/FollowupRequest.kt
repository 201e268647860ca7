/*
 * Abstract Gson base for a follow-up request record, layering the shared request fields over
 * CourtsCustomResponse. Each field is a nullable string that stays null when its JSON key is
 * missing. Subclasses must supply caseDateAndType, a display string built from their own case
 * fields.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import com.google.gson.annotations.SerializedName

abstract class FollowupRequest : CourtsCustomResponse() {
    @SerializedName("AuthCode")
    val authCode: String? = null

    @SerializedName("CorporateBP")
    val corporateBP: String? = null

    @SerializedName("DecisionDate")
    val decisionDate: String? = null

    @SerializedName("InternalReqID")
    val internalReqID: String? = null

    @SerializedName("Language")
    val language: String? = null

    @SerializedName("ListType")
    val listType: String? = null

    @SerializedName("LoginPartner")
    val loginPartner: String? = null

    @SerializedName("RequestID")
    val requestID: String? = null

    @SerializedName("RequestStatus")
    val requestStatus: String? = null

    @SerializedName("ServiceType")
    val serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    val serviceTypeDescription: String? = null

    @SerializedName("SubmissionDate")
    val submissionDate: String? = null

    /**
     * Because the class is abstract, Gson cannot create it directly, so responses must be read
     * into a concrete subclass.
     */
    abstract val caseDateAndType: String
}
