/*
 * Builds request payloads for the court department decision flow, passes them to
 * MakeDecisionRepository, and returns each result as LiveData for the screen to observe. The
 * screen's working state lives in public mutable fields: the chosen decision, the signature type,
 * the typed decision text and the PDF as Base64. Callers must set these fields before calling the
 * API methods, because the private prepare methods read them when they build a payload. The
 * e-signature status payload goes through ApiRequestCreator's encrypted path, while the
 * generate-document and submit-decision payloads use the unencrypted path. The sign and
 * get-signed-document calls pass their arguments straight to the repository.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.common.DecisionType
import ae.nornetix.ega.mrak.common.SignatureType
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.ESignatureStatusRequest
import ae.nornetix.ega.mrak.network.request.courts.GenerateDocumentRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.Decision
import ae.nornetix.ega.mrak.network.responses.coudept.GenerateDocumentResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.network.responses.coudept.SubmitDecisionRequest
import ae.nornetix.ega.mrak.network.responses.tarrish.SignDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignedDocumentResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.removeUnnecessaryZeros

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.util.Locale

class MakeDecisionViewModel(
    private val context: Context,
    private val repository: MakeDecisionRepository
) : ViewModel() {

    var bpName: String? = null
    var digitalPdfUri: Uri? = null
    var pendingRequestDetails: PendingRequestDetails? = null
    /**
     * Read by prepareSubmitDecisionApiRequest as the decision when no PendingRequest supplies one;
     * it starts as NONE, so a caller that never sets it sends NONE's value.
     */
    var decisionType = DecisionType.NONE
    /**
     * DIGITAL maps to sign type "D" in the generate-document payload, and any other value, NONE
     * included, maps to "E"; the submit payload sends this value directly unless a PendingRequest
     * forces "E".
     */
    var selectedSignatureType = SignatureType.NONE
    /**
     * The same field feeds the sign-document call and the signedDocument of the submit payload, so
     * it must hold the intended PDF before each of those calls.
     */
    var pdfAsBase64 = ""
    /**
     * Text typed by the user, used in both payloads only when the request details carry no
     * non-empty decisionText.
     */
    var decisionTextValue = ""

    /**
     * Performing ESignature Status Operation and returning result as live data
     */
    fun callGetESignatureStatusApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callGetESignatureStatusApi(prepareESignatureStatusApiRequest())
    }

    private fun prepareESignatureStatusApiRequest(): String {
        val eSignatureStatusRequest = ESignatureStatusRequest()

        // The payload object goes through the encrypted path; if the creator returns null, the
        // repository gets an empty string instead.
        return ApiRequestCreator.createEncryptedRequest(eSignatureStatusRequest) ?: ""
    }

    /**
     * Performing E-Signature sign document Operation and returning result as live data
     */
    fun callSignDocumentApi(
        pageNo: Int,
        signPositionX: Int,
        signPositionY: Int
    ): LiveData<SignDocumentResponse?> {
        // Page number and X/Y position pass through unchanged, and the PDF comes from pdfAsBase64
        // rather than from a parameter.
        return repository.callSignDocumentApi(pageNo, signPositionX, signPositionY, pdfAsBase64)
    }

    /**
     * Performing E-Signature get sign document Operation and returning result as live data
     */
    fun callGetSignedDocumentApi(taskId: String, accessToken: String, processId: String): LiveData<SignedDocumentResponse?> {
        return repository.callGetSignedDocumentApi(taskId, accessToken, processId)
    }

    /**
     * Performing generate document Operation and returning result as live data
     */
    fun callGenerateDocumentAPI(
        username: String,
        userUAEPassName: String,
        signatureBase64: String,
        pendingRequestDetails: PendingRequestDetails?
    ): LiveData<Resource<GenerateDocumentResponse>> =
        repository.callGenerateDocumentApi(prepareGenerateDocumentAPIRequest(username, userUAEPassName, signatureBase64, pendingRequestDetails))

    private fun prepareGenerateDocumentAPIRequest(
        username: String,
        userUAEPassName: String,
        signatureBase64: String,
        pendingRequestDetails: PendingRequestDetails?
    ): String {
        // The pendingRequestDetails parameter shadows the property of the same name, so every
        // field below reads the caller's argument; with a null argument, the fields read through
        // safe calls are set to null.
        val generateDocumentAPIRequest = GenerateDocumentRequest()
        generateDocumentAPIRequest.signType = if (selectedSignatureType == SignatureType.DIGITAL) "D" else "E"
        // Locale.ENGLISH keeps the digits and separators of the formatted date independent of the
        // device locale.
        generateDocumentAPIRequest.decisionDate = DateAndTimeUtilKT.getCurrentDate("yyyy/MM/dd", Locale.ENGLISH)
        generateDocumentAPIRequest.requestId = pendingRequestDetails?.requestID
        generateDocumentAPIRequest.subject = pendingRequestDetails?.serviceTypeDescription
        generateDocumentAPIRequest.applicantDetail = "${pendingRequestDetails?.applicantName} / ${pendingRequestDetails?.applicantTypeDesc}"
        generateDocumentAPIRequest.fileNo = pendingRequestDetails?.caseNo?.removeUnnecessaryZeros()
        generateDocumentAPIRequest.fileYear = pendingRequestDetails?.caseYear
        generateDocumentAPIRequest.fileDetail = pendingRequestDetails?.caseTypeDescription
        generateDocumentAPIRequest.requestText = pendingRequestDetails?.requestDesc
        // Reformats the submission date from compact yyyyMMdd into the slashed yyyy/MM/dd form
        // that decisionDate uses above.
        generateDocumentAPIRequest.requestDate =
            DateAndTimeUtilKT.changeFormat(pendingRequestDetails?.submissionDate, "yyyyMMdd", "yyyy/MM/dd", Locale.ENGLISH)
        // A stored decisionText with content wins; a null or empty one falls back to the typed
        // decisionTextValue, so a stored "" and a typed "Approved" give "Approved".
        generateDocumentAPIRequest.decisionText =
            if (pendingRequestDetails?.decisionText.isNullOrEmpty()) {
                decisionTextValue
            } else {
                pendingRequestDetails?.decisionText ?: decisionTextValue
            }
        generateDocumentAPIRequest.judgeName = username
        generateDocumentAPIRequest.userUAEPassName = userUAEPassName
        generateDocumentAPIRequest.judgeSinatureImageBase64 = signatureBase64
        // Unlike the status call, this payload is built unencrypted; a null result becomes an
        // empty string.
        return ApiRequestCreator.createUnEncryptedRequest(generateDocumentAPIRequest) ?: ""
        }

    /**
     * The default null takes the single-decision path, which uses this view model's own state;
     * passing a PendingRequest takes the signature type and decision from that request instead.
     */
    fun callSubmitDecisionApi(pendingRequest: PendingRequest? = null): LiveData<Resource<CourtsResponse<Decision>>> {
        return repository.callSubmitDecisionApi(prepareSubmitDecisionApiRequest(pendingRequest))
    }

    private fun prepareSubmitDecisionApiRequest(pendingRequest: PendingRequest? = null): String {
        val submitDecisionRequest = SubmitDecisionRequest()
        // The request id comes from the passed PendingRequest first, then from the stored details,
        // then falls back to an empty string.
        submitDecisionRequest.requestId = pendingRequest?.requestID ?: pendingRequestDetails?.requestID ?: ""
        submitDecisionRequest.bpNumber = LocalStore.getUser()?.bpNumber ?: ""
        // Here too the typed value is used when the stored decisionText is null or empty.
        submitDecisionRequest.decisionText = pendingRequestDetails?.decisionText?.takeIf { it.isNotEmpty() } ?: decisionTextValue
        // A passed PendingRequest always submits signature type "E", whatever
        // selectedSignatureType holds.
        if (pendingRequest != null) {
            submitDecisionRequest.signatureType = "E"
        } else {
            submitDecisionRequest.signatureType = selectedSignatureType.value
        }
        // The decision also prefers the PendingRequest's requestDecision, and falls back to
        // decisionType.value when there is no request or its decision is null.
        submitDecisionRequest.decision = pendingRequest?.requestDecision ?: decisionType.value
        // Sent on both paths, so with a PendingRequest it still carries whatever PDF was last
        // stored in this view model.
        submitDecisionRequest.signedDocument = pdfAsBase64

        return ApiRequestCreator.createUnEncryptedRequest(submitDecisionRequest) ?: ""

    }

    companion object {
        val TAG: String = MakeDecisionViewModel::class.java.simpleName
    }
}
