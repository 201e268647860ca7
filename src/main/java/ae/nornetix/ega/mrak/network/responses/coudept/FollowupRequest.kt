package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these vals by reflection even though they are read-only and start as null.
 */
abstract class FollowupRequest : CourtsCustomResponse() {
    @SerializedName("AuthCode")
    val AuthCode: String? = null

    @SerializedName("CorporateBP")
    val CorporateBP: String? = null

    @SerializedName("DecisionDate")
    val DecisionDate: String? = null

    @SerializedName("InternalReqID")
    val InternalReqID: String? = null

    @SerializedName("Language")
    val Language: String? = null

    @SerializedName("ListType")
    val ListType: String? = null

    @SerializedName("LoginPartner")
    val LoginPartner: String? = null

    @SerializedName("RequestID")
    val RequestID: String? = null

    @SerializedName("RequestStatus")
    val RequestStatus: String? = null

    @SerializedName("ServiceType")
    val ServiceType: String? = null

    @SerializedName("ServiceTypeDescription")
    val ServiceTypeDescription: String? = null

    @SerializedName("SubmissionDate")
    val SubmissionDate: String? = null

    /**
     * Each subclass decides how this display text is built; it must never be null.
     */
    abstract val caseDateAndType: String
}
