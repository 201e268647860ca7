package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.helpers.LocalStore
import com.google.gson.annotations.SerializedName

/**
 * Request body for submitting a decision on a request; bpNumber is read from LocalStore once, when
 * the object is constructed, so a user change afterwards is not reflected.
 */
class SubmitDecisionRequest {
    @SerializedName("decisionText")
    var decisionText: String? = null

    @SerializedName("decision")
    var decision: String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("signedDocument")
    var signedDocument: String? = null

    @SerializedName("signatureType")
    var signatureType: String? = null

    /**
     * Business partner number of the signed-in user, or empty when no user is stored.
     */
    @SerializedName("bpNumber")
    var bpNumber: String = LocalStore.user?.bpNumber ?: ""

}
