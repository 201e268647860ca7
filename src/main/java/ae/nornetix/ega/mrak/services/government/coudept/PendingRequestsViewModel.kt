/*
 * Turns the parameters of each court-case query into an encrypted request string and hands it to
 * the repository. It returns the repository's LiveData, so the caller observes loading and results
 * there. Each public call method pairs with a private prepare method that fills a request object
 * and passes it through ApiRequestCreator.createEncryptedRequest, and a null result becomes an
 * empty string. The view model also keeps screen state: the selected request's details, the id
 * used by default for the details call, and a list of pending requests.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.AnnouncementsRequest
import ae.nornetix.ega.mrak.network.request.courts.CTAttachmentDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.PendingRequestDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.PendingRequestsRequest
import ae.nornetix.ega.mrak.network.responses.coudept.AnnouncementsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.AttachmentsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.DecisionsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.util.Locale

class PendingRequestsViewModel(
    private val context: Context,
    private val repository: PendingRequestsRepository
) : ViewModel() {
    /**
     * Holds details that callers store for the selected request; nothing in this class reads or
     * writes it.
     */
    var pendingRequestDetails: PendingRequestDetails? = null
    /**
     * Default id for callGetPendingRequestDetails, read when that call is made without an explicit
     * id, so it must be set first; it starts empty.
     */
    var requestIdArg: String = ""
    /**
     * Mutable list shared with callers; this class never adds to or clears it, so its contents are
     * whatever callers put there.
     */
    val pendingRequestList = ArrayList<PendingRequest>()

    fun callGetPendingRequests(): LiveData<Resource<CourtsResponse<List<PendingRequest>>>> =
        repository.callGetPendingRequests(
            prepareGetPendingRequestsApiRequest()
        )

    /**
     * The pending-requests query sets no fields, so a freshly built PendingRequestsRequest is
     * encrypted as is.
     */
    private fun prepareGetPendingRequestsApiRequest(): String {
        val request = PendingRequestsRequest()
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    /**
     * announceId is optional and goes onto the request as null when omitted; case number, year and
     * type are always passed through unchanged.
     */
    fun callGetCaseAnnouncements(
        caseNo: String, caseYear: String, caseType: String, announceId: String? = null
    ): LiveData<Resource<CourtsResponse<List<AnnouncementsResponse>>>> = repository.callGetCaseAnnouncements(
        prepareGetCaseAnnouncementsApiRequest(caseNo, caseYear, caseType, announceId)
    )

    private fun prepareGetCaseAnnouncementsApiRequest(
        caseNo: String, caseYear: String, caseType: String, announceId: String? = null
    ): String {
        val request = AnnouncementsRequest()
        request.caseNo = caseNo
        request.caseYear = caseYear
        request.caseType = caseType
        request.announceId = announceId
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callGetCaseDecisions(
        caseNo: String, caseYear: String, caseType: String
    ): LiveData<Resource<CourtsResponse<List<DecisionsResponse>>>> = repository.callGetCaseDecisions(
        prepareGetCaseDecisionsApiRequest(caseNo, caseYear, caseType)
    )

    /**
     * Decisions reuse AnnouncementsRequest with only case number, year and type set; announceId
     * keeps whatever value the new request object starts with.
     */
    private fun prepareGetCaseDecisionsApiRequest(
        caseNo: String, caseYear: String, caseType: String
    ): String {
        val request = AnnouncementsRequest()
        request.caseNo = caseNo
        request.caseYear = caseYear
        request.caseType = caseType
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callGetCaseAttachments(
        caseNo: String, caseYear: String, caseType: String
    ): LiveData<Resource<CourtsResponse<List<AttachmentsResponse>>>> = repository.callGetCaseAttachments(
        prepareGetCaseAttachmentsApiRequest(caseNo, caseYear, caseType)
    )

    /**
     * Same request shape as the decisions query: an AnnouncementsRequest with the three case
     * fields only.
     */
    private fun prepareGetCaseAttachmentsApiRequest(
        caseNo: String, caseYear: String, caseType: String
    ): String {
        val request = AnnouncementsRequest()
        request.caseNo = caseNo
        request.caseYear = caseYear
        request.caseType = caseType
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    /**
     * Default arguments are evaluated at call time: lang is the app language upper-cased with the
     * device locale, and pendingRequestId is requestIdArg as it stands at that moment.
     */
    fun callGetPendingRequestDetails(
        lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault()),
        pendingRequestId: String = requestIdArg
    ): LiveData<Resource<CourtsResponse<PendingRequestDetails>>> = repository.callGetPendingRequestDetails(
        prepareGetPendingRequestDetailsApiRequest(lang, pendingRequestId)
    )

    /**
     * The lang default here is never used, because the only caller passes both arguments
     * explicitly.
     */
    private fun prepareGetPendingRequestDetailsApiRequest(
        lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault()),
        pendingRequestId: String
    ): String {
        val request = PendingRequestDetailRequest()
        request.requestId = pendingRequestId
        request.lang = lang
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
    fun callGetAttachmentByDocIdApi(attachment: Attachment?): LiveData<Resource<CourtsResponse<Attachment>>> =
        repository.callGetAttachmentByDocIdApi(
            prepareRequest(attachment)
        )

    /**
     * A null attachment and a null docId both give a request whose docId is empty, so nothing
     * fails at this point.
     */
    private fun prepareRequest(attachment: Attachment?): String {
        val request = CTAttachmentDetailRequest()
        request.docId = attachment?.docId ?: ""
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

}
