/*
 * Holds selection state for the multi-decision signing screen and builds encrypted request bodies
 * for the repository's two calls. The lists and fields are plain properties, not LiveData, so
 * screens read and write them directly. selectedDecisionsCount is a separate counter that nothing
 * here derives from selectedDecisions.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.ESignatureStatusRequest
import ae.nornetix.ega.mrak.network.request.courts.PendingRequestsRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SignMultipleDecisionsViewModel(
    private val context: Context,
    private val repository: SignMultipleDecisionsRepository,
) : ViewModel() {
    val pendingDecisionList: ArrayList<PendingRequest> = arrayListOf()
    var selectedDecisionsCount = 0
    var selectedDecisions: ArrayList<PendingRequest> = arrayListOf()

    var toViewDecisionLetterPendingRequest: PendingRequest? = null
    var bpName: String? = null
    var pendingRequestDetails: PendingRequestDetails? = null

    /**
     * Returns true only when at least one decision is in selectedDecisions, so it currently gives
     * the same result as isAnySelected.
     */
    fun validate(): Boolean {
        if (!isAnySelected()) {
            return false
        }

        return true
    }

    fun isAnySelected(): Boolean = selectedDecisions.isNotEmpty()

    fun callGetPendingRequests(): LiveData<Resource<CourtsResponse<List<PendingRequest>>>> {
        return repository.callGetPendingRequests(
            prepareGetPendingRequestApiRequest()
        )
    }

    /**
     * A default PendingRequestsRequest is encrypted. If createEncryptedRequest returns null, an
     * empty string is sent as the body rather than failing here.
     */
    private fun prepareGetPendingRequestApiRequest(): String {
        val request = PendingRequestsRequest()

        return ApiRequestCreator.createEncryptedRequest(
            request
        ) ?: ""
    }

    fun callGetESignatureStatusApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callGetESignatureStatusApi(
            prepareESignatureStatusApiRequest()
        )
    }

    /**
     * The same null-to-empty fallback applies to the default ESignatureStatusRequest.
     */
    private fun prepareESignatureStatusApiRequest(): String {
        val request = ESignatureStatusRequest()

        return ApiRequestCreator.createEncryptedRequest(
            request
        ) ?: ""
    }
}
