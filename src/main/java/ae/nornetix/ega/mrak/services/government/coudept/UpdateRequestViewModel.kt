/*
 * Keeps the attachment picked on the update-request screen and forwards the three court service
 * calls to UpdateRequestRepository. Before forwarding, each call turns its input into a request
 * string with ApiRequestCreator.createEncryptedRequest. It returns the repository's LiveData
 * unchanged, so every invocation sends a new request that the caller observes.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTAttachmentDetailRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CTSubmitServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UpdateRequestViewModel(private val repository: UpdateRequestRepository) : ViewModel() {

    private val mutableSelectedAttachment = MutableLiveData<Attachment>()
    val selectedAttachment: LiveData<Attachment> get() = mutableSelectedAttachment
    /**
     * Sets the value synchronously, so it must be called on the main thread; passing null clears
     * the current selection for observers.
     */
    fun setAttachment(item: Attachment?) {
        mutableSelectedAttachment.value = item
    }

    fun callGetAttachmentByDocIdApi(attachment: Attachment?): LiveData<Resource<CourtsResponse<Attachment>>> {
        return repository.callGetAttachmentByDocIdApi(
            prepareRequest(
                attachment
            )
        )
    }

    /**
     * A null attachment or null docId yields an empty docId, and a null result from
     * createEncryptedRequest yields an empty body; in both cases the call is still sent rather
     * than aborted.
     */
    private fun prepareRequest(attachment: Attachment?): String {
        val createRequest = CTAttachmentDetailRequest()
        createRequest.docId = attachment?.docId ?: ""
        return ApiRequestCreator.createEncryptedRequest(createRequest) ?: ""
    }

    /**
     * Unlike the attachment call, this takes an already-built string payload and passes it to
     * createEncryptedRequest; a null result falls back to an empty body.
     */
    fun callSubmitRequestApi(submitRequestApiRequest: String): LiveData<Resource<CTSubmitServiceResponse>> {
        val requestBody = ApiRequestCreator.createEncryptedRequest(submitRequestApiRequest) ?: ""
        return repository.callSubmitRequestApi(requestBody)
    }

    /**
     * Same handling as callSubmitRequestApi, routed to the repository's createRequest call.
     */
    fun callCreateRequestApi(createServiceRequest: String): LiveData<Resource<CreateServiceResponse>> {
        val requestBody = ApiRequestCreator.createEncryptedRequest(createServiceRequest) ?: ""
        return repository.callCreateRequestApi(requestBody)
    }
}
