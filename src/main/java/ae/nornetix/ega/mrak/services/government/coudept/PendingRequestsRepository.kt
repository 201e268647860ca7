/*
 * Wraps each judge-side call of the shared API controller and turns its raw ApiResponse stream
 * into a Resource stream through one relay helper.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AnnouncementsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.AttachmentsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.DecisionsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Judge's pending requests and case file, over the CourtsJudgeService adapter.
 */
open class PendingRequestsRepository(
    private val ctApiController: CTMobileFirstAPIController = CTMobileFirstAPIController
) {

    /**
     * Each call passes the caller-built body string unchanged, with the CourtsJudgeService adapter
     * and a procedure named after the method.
     */
    fun callGetPendingRequests(requestBody: String): LiveData<Resource<CourtsResponse<List<PendingRequest>>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsJudgeService", "getPendingRequests"))

    fun callGetCaseAnnouncements(requestBody: String): LiveData<Resource<CourtsResponse<List<AnnouncementsResponse>>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsJudgeService", "getCaseAnnouncements"))

    fun callGetCaseDecisions(requestBody: String): LiveData<Resource<CourtsResponse<List<DecisionsResponse>>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsJudgeService", "getCaseDecisions"))

    fun callGetCaseAttachments(requestBody: String): LiveData<Resource<CourtsResponse<List<AttachmentsResponse>>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsJudgeService", "getCaseAttachments"))

    fun callGetPendingRequestDetails(requestBody: String): LiveData<Resource<CourtsResponse<PendingRequestDetails>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsJudgeService", "getPendingRequestDetails"))

    /**
     * Unlike the calls above, this one goes to the CourtsNewService adapter.
     */
    fun callGetAttachmentByDocIdApi(requestBody: String): LiveData<Resource<CourtsResponse<Attachment>>> =
        relay(ctApiController.callApiNew(requestBody, "CourtsNewService", "getAttachmentByDocId"))

    /**
     * Observes source only while the returned LiveData has an active observer, as MediatorLiveData
     * does. A success with body B becomes Resource.success(B) and an error with message m becomes
     * Resource.error(m); any other ApiResponse sets no value, and no loading state is ever
     * emitted.
     */
    private fun <T> relay(source: LiveData<ApiResponse<T>>): LiveData<Resource<T>> {
        val result = MediatorLiveData<Resource<T>>()
        result.addSource(source) { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }
}
