/*
 * Keeps the state of one courts follow-up flow and turns it into encrypted request bodies for
 * CourtsRepository. That state is the chosen case, the corporate, the auth code, the request id,
 * the note and any newly added attachments. Each public call method builds its body in a private
 * prepare helper from these fields plus LocalStore.user, passes it to the repository and returns
 * the repository's LiveData unchanged. Bodies are built at call time, so the screens must set the
 * fields a call reads before calling it. reset() returns every field to its start value between
 * flows.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTAttachmentDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.CTCorporateBPRequest
import ae.nornetix.ega.mrak.network.request.courts.CTCreateServiceRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRequestFollowUpRequest
import ae.nornetix.ega.mrak.network.request.courts.CTSubmitServiceRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunityFollowUpDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunityFollowUpRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunityServiceDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunitySubmitServiceRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CommunityFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.net.URISyntaxException

/**
 * The repository comes in through the constructor; this class only builds bodies and forwards
 * calls, with no network or threading work of its own.
 */
class CTFollowUpRequestViewModel(private val repository: CourtsRepository) : ViewModel() {

    /**
     * Source of the case number, year, type, service type, file fields and existing attachments
     * for the submit, create and validate bodies; when it is null those fields go out as null and
     * the case attachment list is empty.
     */
    var caseDetail: CaseDetailResult? = null
    /**
     * Its corporateBP goes into the follow-up list, submit and create bodies; when it is null the
     * list body sends an empty string, while submit and create send null.
     */
    var selectedCorporate: ResultsItemCorporate? = null

    /**
     * Cleared by reset(); none of the bodies built here read it.
     */
    var service: ServiceObject? = null
    /**
     * Attachments added during this flow; both submit bodies append copies of them after the
     * case's own attachments. reset() clears it in place, so the list object stays the same.
     */
    var newAttachmentList: ArrayList<Attachment> = arrayListOf()

    var routeFrom: CourtsRouteFrom = CourtsRouteFrom.NONE
    /**
     * authCodeValue goes into the follow-up list, submit and create bodies, requestIdValue into
     * the detail body and both submit bodies, and auditorNote is sent as requestDesc on both
     * submits.
     */
    var authCodeValue: String = ""
    var requestIdValue: String = ""
    var auditorNote: String = ""
    /**
     * Asks for the user's individual follow-up requests with a body holding the user's BP number,
     * the auth code and the chosen corporate BP.
     */
    fun callGetMyRequests(): LiveData<Resource<MyRequests<IndividualFollowupRequest>>> {
        return repository.callGetMyRequests(prepareRequestFollowRequest())
    }

    /**
     * A missing user or corporate becomes an empty string rather than null, and a null result from
     * the encryptor is passed on as an empty body.
     */
    private fun prepareRequestFollowRequest(): String {
        val request = CTRequestFollowUpRequest()
        request.bpNumber = LocalStore.user?.bpNumber ?: ""
        request.AuthCode = authCodeValue
        request.CorporateBP = selectedCorporate?.corporateBP ?: ""
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callGetUserRelatedCasesApi(): LiveData<Resource<MyRequests<CommunityFollowupRequest>>> {
        return repository.callGetUserRelatedCasesApi(prepareCommunityFollowUpRequest())
    }

    private fun prepareCommunityFollowUpRequest(): String {
        val request = CommunityFollowUpRequest()
        request.bpNumber = LocalStore.user?.bpNumber ?: ""
        // Fixed value; apart from it the body holds only the user's BP number.
        request.caseType = "1"
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callGetFollowupStatus(): LiveData<Resource<FollowupStatus>> {
        return repository.callGetFollowupStatus()
    }

    /**
     * The annotation only declares the exception for Java callers; any throw comes from the
     * repository call.
     */
    @Throws(URISyntaxException::class)
    fun callGetAllFollowUpStatusApi(): LiveData<Resource<FollowupStatus>> {
        return repository.callGetAllFollowUpStatusApi()
    }

    /**
     * Unlike the other calls, the caller supplies the finished body, so no field of this class is
     * read.
     */
    fun callGetRequestDetails(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>> {
        return this.repository.callGetRequestDetails(requestBody)
    }

    fun callGetUserRelatedCaseDetailsApi(): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>> {
        return this.repository.callGetUserRelatedCaseDetailsApi(prepareRequest())
    }

    /**
     * One of two prepareRequest overloads: this one builds the detail body from requestIdValue,
     * while the one taking an Attachment builds the doc-id lookup.
     */
    private fun prepareRequest(): String {
        val request = CommunityFollowUpDetailRequest()
        request.bpNumber = LocalStore.user?.bpNumber ?: ""
        request.requestId = requestIdValue
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }


    /**
     * Fetches the corporates linked to the user's BP number, items of the same type as
     * selectedCorporate.
     */
    fun callCorporateBPList(): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>> {
        return repository.callCorporateBPList(prepareCorporateBPRequest())
    }

    private fun prepareCorporateBPRequest(): String {
        val request = CTCorporateBPRequest()

        request.bpNumber = LocalStore?.user?.bpNumber ?: ""

        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callSubmitRequestApi(): LiveData<Resource<CreateServiceResponse>> {
        return repository.callSubmitRequestApi(prepareSubmitRequestApiRequest())
    }

    /**
     * Submit body for a court case request; case number, year and type come from caseDetail's
     * getRequest methods, not from the caseNo, caseYear and caseType fields that the create body
     * uses.
     */
    private fun prepareSubmitRequestApiRequest(): String {
        val request = CTSubmitServiceRequest()
        request.bpNumber = LocalStore.user?.bpNumber
        request.loginUser = LocalStore.user?.screenName
        request.caseNo = caseDetail?.getRequestNo()
        request.caseYear = caseDetail?.getRequestYear()
        request.caseType = caseDetail?.getRequestType()
        request.serviceType = caseDetail?.serviceType
        request.requestDesc = auditorNote
        request.corporateBP = selectedCorporate?.corporateBP
        request.authCode = authCodeValue
        request.requestID = requestIdValue
        // Each attachment is copied into a fresh Attachment that carries only its file and type
        // data, with the image lists emptied and the flags nulled, so the originals stay untouched
        // and no bitmaps or uris enter the body. Case attachments come first, then
        // newAttachmentList: 2 on the case plus 1 new give 3 entries in that order.
        val attachmentList = arrayListOf<Attachment>()
        var attachments: ArrayList<Attachment>? = caseDetail?.attachmentSet?.attachmentList ?: arrayListOf<Attachment>()
        attachments?.forEach {
            attachmentList.add(Attachment().apply {
                fileContent = it.fileContent
                // Every entry in this body is sent as PDF, whatever its own mime type.
                fileMimeType = "application/pdf"
                mandatory = it.mandatory
                multipleRecord = it.multipleRecord
                attachCodeDescription = it.attachCodeDescription
                docId = it.docId
                attachCode = it.attachCode
                fileDescr = it.fileDescr
                images = arrayListOf()
                imagesUri = arrayListOf()
                isDeleted = null
                isNextAttachmentAdded = null
                isTypeSelected = null
            }
            )
        }
        newAttachmentList.forEach {
            attachmentList.add(Attachment().apply {
                fileContent = it?.fileContent
                fileMimeType = "application/pdf"
                mandatory = it.mandatory
                multipleRecord = it.multipleRecord
                attachCodeDescription = it.attachCodeDescription
                docId = it.docId
                attachCode = it.attachCode
                fileDescr = it.fileDescr
                images = arrayListOf()
                isDeleted = null
                imagesUri = arrayListOf()
                isNextAttachmentAdded = null
                isTypeSelected = null
            }
            )
        }
        request.attachmentsSet = attachmentList


        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callCommunitySubmitRequestApi(): LiveData<Resource<CreateServiceResponse>> {
        return repository.callCommunitySubmitRequestApi(prepareCreateServiceApiRequest())
    }

    /**
     * Community counterpart of the submit body: it uses the case's file type, number and year and
     * carries no corporate or auth code.
     */
    private fun prepareCreateServiceApiRequest(): String {
        val request = CommunitySubmitServiceRequest()
        request.bpNumber = LocalStore.user?.bpNumber
        request.fileType = caseDetail?.fileType
        request.fileNo = caseDetail?.fileNo
        request.fileYear = caseDetail?.fileYear
        request.serviceType = caseDetail?.serviceType
        request.requestID = requestIdValue
        request.requestDesc = auditorNote
        val attachmentList = arrayListOf<Attachment>()
        val attachments: ArrayList<Attachment>? = caseDetail?.attachmentSet?.attachmentList ?: arrayListOf<Attachment>()
        attachments?.forEach {
            attachmentList.add(Attachment().apply {
                fileContent = it.fileContent
                // Unlike the court submit body, case attachments keep their own mime type here;
                // only the new ones are forced to PDF.
                fileMimeType = it.fileMimeType
                mandatory = it.mandatory
                multipleRecord = it.multipleRecord
                attachCodeDescription = it.attachCodeDescription
                docId = it.docId
                attachCode = it.attachCode
                fileDescr = it.fileDescr
                images = arrayListOf()
                imagesUri = arrayListOf()
                isDeleted = null
                isNextAttachmentAdded = null
                isTypeSelected = null
            }
            )
        }
        newAttachmentList.forEach {
            attachmentList.add(Attachment().apply {
                fileContent = it?.fileContent
                fileMimeType = "application/pdf"
                mandatory = it.mandatory
                multipleRecord = it.multipleRecord
                attachCodeDescription = it.attachCodeDescription
                docId = it.docId
                attachCode = it.attachCode
                fileDescr = it.fileDescr
                images = arrayListOf()
                isDeleted = null
                imagesUri = arrayListOf()
                isNextAttachmentAdded = null
                isTypeSelected = null
            }
            )
        }
        request.attachmentsSet = attachmentList

        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callCreateRequestApi(): LiveData<Resource<CreateServiceResponse>> {
        return repository.callCreateRequestApi(prepareCreateRequestApiRequest())
    }

    /**
     * Create body: case fields are read straight from caseDetail, plus corporate and auth code; no
     * request id, note or attachments are sent.
     */
    private fun prepareCreateRequestApiRequest(): String {
        val request = CTCreateServiceRequest()
        request.bpNumber = LocalStore.user?.bpNumber
        request.caseType = caseDetail?.caseType
        request.caseNo = caseDetail?.caseNo
        request.caseYear = caseDetail?.caseYear
        request.serviceType = caseDetail?.serviceType
        request.corporateBP = selectedCorporate?.corporateBP
        request.authCode = authCodeValue
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    fun callValidateAndGetRequestDetailApi(): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>> {
        return repository.callValidateAndGetRequestDetailApi(prepareCreateCommunityServiceRequest())
    }

    /**
     * Validation body for community cases, built from the same file fields as the community submit
     * body.
     */
    private fun prepareCreateCommunityServiceRequest(): String {
        val request = CommunityServiceDetailRequest()
        request.bpNumber = LocalStore.user?.bpNumber
        request.fileType = caseDetail?.fileType
        request.fileNo = caseDetail?.fileNo
        request.fileYear = caseDetail?.fileYear
        request.serviceType = caseDetail?.serviceType
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

    /**
     * Call between flows so a new one does not send the previous case, corporate, note or
     * attachments.
     */
    fun reset() {
        newAttachmentList.clear()
        service = null
        selectedCorporate = null
        routeFrom = CourtsRouteFrom.NONE
        caseDetail = null
        authCodeValue = ""
        requestIdValue = ""
        auditorNote = ""
    }

    fun callGetAttachmentByDocIdApi(attachment: Attachment?): LiveData<Resource<CourtsResponse<Attachment>>> {
        return repository.callGetAttachmentByDocIdApi(prepareRequest(attachment))
    }

    /**
     * A null attachment or a null doc id sends an empty doc id.
     */
    private fun prepareRequest(attachment: Attachment?): String {
        val request = CTAttachmentDetailRequest()
        request.docId = attachment?.docId ?: ""
        return ApiRequestCreator.createEncryptedRequest(request = request) ?: ""
    }

}
