/*
 * Gson model for a single decision on a court service request: its date, text, identifiers,
 * signature and request status. Every field is nullable and publicly settable, so a key missing
 * from the JSON simply leaves null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata

import com.google.gson.annotations.SerializedName

class Decision {

    @SerializedName("isSuccessful")
    var isSuccessful: Boolean? = null

    @SerializedName("AttachmentSet")
    var attachmentSet: Any? = null

    @SerializedName("DecisionDate")
    var decisionDate: String? = null

    @SerializedName("DecisionID")
    var decisionID: String? = null

    @SerializedName("DecisionText")
    var decisionText: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("SignatureStatus")
    var signatureStatus: String? = null

    @SerializedName("LoginPartner")
    var loginPartner: String? = null

    @SerializedName("RequestStatus")
    var requestStatus: String? = null

    @SerializedName("__metadata")
    var metadata: Metadata? = null

}
