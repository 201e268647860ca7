package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CaseDetailResult
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.CommunityFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsCaseDetails
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateRequestNoCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice.CourtsInquiryService
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.MyCasesCDResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails.MyCasesDetailsCDResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.GetRelatedCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import java.net.URISyntaxException

/**
 * Thin pass-through over the API controller: every method starts a new call each time it is
 * invoked, and no result is cached here, so repeated calls repeat the network request.
 */
open class CourtsRepository(
    private val ctApiController: CTMobileFirstAPIController
) {

    /**
     * Returns the controller's LiveData directly, without the Resource wrapper the adapter calls
     * below use, so loading and error states are not reported through it.
     */
    fun getCourtsCaseType(appLanguage: String): LiveData<CaseGroup> {
        return ctApiController.callGetCaseGroup(appLanguage)
    }

    fun getCourtsCaseDetails(appLanguage: String,caseType: String,caseNum: String,
                             caseYear: String) : LiveData<CourtsCaseDetails>{
        return ctApiController.callGetCourtsCaseDetails(appLanguage,caseType,caseNum,caseYear)
    }

    /**
     * The body is sent as a prepared string; this class does not build or check it.
     */
    fun getPPUserInfo(requestBody: String) : LiveData<PPUserInfo?>
    {
        return ctApiController.callGetUserBPInfo(requestBody)
    }

    fun getCMyCasesList(data: String): LiveData<MyCasesCDResponse> {
        return ctApiController.callMyCasesCD(data)
    }

    fun callGetUserCourtsMyCasesHistoryApi(data: String): LiveData<MyCasesCDResponse> {
        return ctApiController.callGetUserCourtsMyCasesHistoryApi(data)
    }

    fun getCMyCasesDetails(data: String): LiveData<MyCasesDetailsCDResponse> {
        return ctApiController.callMyCasesCDDetails(data)
    }

    fun callSearchNotary(docSerial: String,year: String,lang: String): LiveData<CourtsInquiryService> {
        // The year arrives as text and is parsed here, so a blank or non-numeric year throws
        // NumberFormatException on the caller's thread before any request is made.
        return ctApiController.callSearchNotary(docSerial,Integer.parseInt(year),lang)
    }

    fun callCreateRequestForNoCase(data: String): LiveData<CreateRequestNoCaseResponse> {
        return ctApiController.callCreateRequestForNoCase(data)
    }

   /**
    * Like the methods above, passes the caller's body through unchanged.
    */
   fun callGetEServiceCodeDetailsApi(requestBody: String) : LiveData<ServicePymtDetailResponse?> {
        return ctApiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String) : LiveData<PaymentDetailResponse?> {
        return ctApiController.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }

    /**
     * All three values are forwarded as given; no empty or null check is done here.
     */
    fun callGetPaymentServiceDetails(serviceId: String,referenceId:String,
                                     language:String): LiveData<PaymentReceiptResponse?> {
        return ctApiController.callGetPaymentServiceDetails(serviceId,referenceId,language)
    }

    // Adapter calls: each posts to the MobileFirst adapter and relays the result through a MediatorLiveData
    fun callCorporateBPList(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemCorporate>>>(requestBody, "CourtsNewService", "getCorporateBPList")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>>()
        // The mediator only forwards values while it has an active observer, so a result posted
        // before the screen starts observing reaches it as the latest value once observation
        // begins; nothing is transformed on the way.
        result.addSource(source) { result.relay(it) }
        return result
    }

    /**
     * Declared for Java callers; the exception, if any, comes from callApiNew building the adapter
     * request, and this method neither catches nor wraps it.
     */
    @Throws(URISyntaxException::class)
    fun callRelatedCase(requestBody: String): LiveData<Resource<GetRelatedCaseResponse>>{
        val source = ctApiController.callApiNew<GetRelatedCaseResponse>(requestBody, "CourtsNewService", "getRelatedCase")
        val result = MediatorLiveData<Resource<GetRelatedCaseResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callRelatedCategory(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedCategory>>>(requestBody, "CourtsNewService", "getRelatedCategory")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callRelatedService(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedService>>>(requestBody, "CourtsNewService", "getRelatedService")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedCaseApi(requestBody: String): LiveData<Resource<GetRelatedCaseResponse>>{
        // Posts the same adapter procedure and body as callRelatedCase, so both return identical
        // data; this variant just lacks the Throws declaration for Java callers.
        val source = ctApiController.callApiNew<GetRelatedCaseResponse>(requestBody, "CourtsNewService", "getRelatedCase")
        val result = MediatorLiveData<Resource<GetRelatedCaseResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedCategoryApi(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>{
        // Same adapter call as callRelatedCategory.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedCategory>>>(requestBody, "CourtsNewService", "getRelatedCategory")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedServiceApi(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>{
        // Same adapter call as callRelatedService.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedService>>>(requestBody, "CourtsNewService", "getRelatedService")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCreateRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "createRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetMyRequests(requestBody: String): LiveData<Resource<MyRequests<IndividualFollowupRequest>>>{
        val source = ctApiController.callApiNew<MyRequests<IndividualFollowupRequest>>(requestBody, "CourtsNewService", "getMyRequests")
        val result = MediatorLiveData<Resource<MyRequests<IndividualFollowupRequest>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetFollowupStatus(): LiveData<Resource<FollowupStatus>>{
        // Takes no request body, so the adapter is called with whatever callApiNew uses when the
        // body is omitted.
        val source = ctApiController.callApiNew<FollowupStatus>("CourtsNewService", "getFollowUpStatus")
        val result = MediatorLiveData<Resource<FollowupStatus>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callGetAllFollowUpStatusApi(): LiveData<Resource<FollowupStatus>>{
        // Goes to the community adapter rather than CourtsNewService, so its status list can
        // differ from callGetFollowupStatus.
        val source = ctApiController.callApiNew<FollowupStatus>("CourtsCommunityService", "getAllFollowUpStatus")
        val result = MediatorLiveData<Resource<FollowupStatus>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestDetails(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<CaseDetailResult>>>(requestBody, "CourtsNewService", "getRequestDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetAttachmentByDocIdApi(requestBody: String): LiveData<Resource<CourtsResponse<Attachment>>>{
        val source = ctApiController.callApiNew<CourtsResponse<Attachment>>(requestBody, "CourtsNewService", "getAttachmentByDocId")
        val result = MediatorLiveData<Resource<CourtsResponse<Attachment>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetUserRelatedCaseDetailsApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<CaseDetailResult>>>(requestBody, "CourtsCommunityService", "getUserRelatedCaseDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetFileTypeApi(requestBody: String): LiveData<Resource<CourtsResponse<List<FileType>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<FileType>>>(requestBody, "CourtsCommunityService", "getFileTypeList")
        val result = MediatorLiveData<Resource<CourtsResponse<List<FileType>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestTypeApi(requestBody: String): LiveData<Resource<CourtsResponse<List<RequestType>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<RequestType>>>(requestBody, "CourtsCommunityService", "getRequestTypeList")
        val result = MediatorLiveData<Resource<CourtsResponse<List<RequestType>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callValidateAndGetRequestDetailApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>{
        // Returns a list of CreateServiceResponse wrapped in CourtsResponse, unlike
        // callCreateRequestApi which returns a single object; callers must read the first element.
        val source = ctApiController.callApiNew<CourtsResponse<List<CreateServiceResponse>>>(requestBody, "CourtsCommunityService", "validateAndGetRequestDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestFormApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // Returns a single CreateServiceResponse, while the community variant below wraps a list;
        // the two are not interchangeable even though the procedure name matches.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "getRequestForm")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCommunityGetRequestFormApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>{
        val source = ctApiController.callApiNew<CourtsResponse<List<CreateServiceResponse>>>(requestBody, "CourtsCommunityService", "getRequestForm")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callSubmitRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // Submits on CourtsNewService; callCommunitySubmitRequestApi posts to the community
        // adapter with the same procedure name and response type, so pick by flow, not by payload.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "submitRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCommunitySubmitRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsCommunityService", "submitRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetUserRelatedCasesApi(requestBody: String): LiveData<Resource<MyRequests<CommunityFollowupRequest>>>{
        // Follow-up items here are CommunityFollowupRequest, whereas callGetMyRequests yields
        // IndividualFollowupRequest; the MyRequests wrapper is shared.
        val source = ctApiController.callApiNew<MyRequests<CommunityFollowupRequest>>(requestBody, "CourtsCommunityService", "getUserRelatedCases")
        val result = MediatorLiveData<Resource<MyRequests<CommunityFollowupRequest>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    private fun <T> MediatorLiveData<Resource<T>>.relay(response: ApiResponse<T>) {
        if (response is ApiSuccessResponse) value = Resource.success(response.body)
        else if (response is ApiErrorResponse) value = Resource.error(response.errorMessage)
    }
}
