/*
 * Thin view model over CourtsRepository: each public call hands its request body to the matching
 * repository method and returns that method's LiveData unchanged, so loading, errors and caching
 * belong to the repository. The only work done here is building the request body for the
 * attachment-by-doc-id call.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTAttachmentDetailRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CaseRequestsViewModel(private val repository: CourtsRepository) : ViewModel() {

    fun callGetMyRequests(requestBody: String): LiveData<Resource<MyRequests<IndividualFollowupRequest>>> {
        return repository.callGetMyRequests(requestBody)
    }

    fun callGetFollowupStatus(): LiveData<Resource<FollowupStatus>> {
        return repository.callGetFollowupStatus()
    }

    fun callGetRequestDetails(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>> {
        return repository.callGetRequestDetails(requestBody)
    }

    /**
     * The caller passes the attachment itself, and prepareRequest builds the encrypted body from
     * it here.
     */
    fun callGetAttachmentByDocIdApi(attachment: Attachment?): LiveData<Resource<CourtsResponse<Attachment>>> {
        return repository.callGetAttachmentByDocIdApi(prepareRequest(attachment))
    }

    /**
     * A null attachment and a null docId both give an empty docId, and a null result from
     * createEncryptedRequest becomes an empty body, so the repository is always called with a
     * non-null string.
     */
    private fun prepareRequest(attachment: Attachment?): String {
        val request = CTAttachmentDetailRequest()
        request.docId = attachment?.docId ?: ""
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callCorporateBPList(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>> {
        return repository.callCorporateBPList(requestBody)
    }
}
