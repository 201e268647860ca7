/*
 * Wraps a CTMobileFirstAPIController so courts screens receive their data as LiveData. The first
 * group of methods returns the controller's own LiveData unchanged. The adapter group asks
 * callApiNew for an ApiResponse stream, named by an adapter ("CourtsNewService" or
 * "CourtsCommunityService") and a procedure. It then maps each success or error into a Resource
 * through the shared relay extension. The nested listener classes parse a raw WLResponse into an
 * ApiSuccessResponse or ApiErrorResponse posted on a MutableLiveData. The matching observer
 * classes turn that ApiResponse into a Resource on a MediatorLiveData, and the TypeToken
 * subclasses give Gson the generic types it needs.
 */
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
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import java.net.URISyntaxException
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * Holds no state besides the controller. The adapter methods build a new mediator on each call, so
 * two calls never share a result stream.
 */
open class CourtsRepository(
    private val ctApiController: CTMobileFirstAPIController
) {

    /**
     * Returns the controller's LiveData as it is. Nothing here changes its value or threading, and
     * appLanguage is passed straight through.
     */
    fun getCourtsCaseType(appLanguage: String): LiveData<CaseGroup> {
        return ctApiController.callGetCaseGroup(appLanguage)
    }

    fun getCourtsCaseDetails(appLanguage: String,caseType: String,caseNum: String,
                             caseYear: String) : LiveData<CourtsCaseDetails>{
        // All four values are passed on as strings in the order language, type, number, year.
        // Nothing here checks that caseNum or caseYear are numeric.
        return ctApiController.callGetCourtsCaseDetails(appLanguage,caseType,caseNum,caseYear)
    }

    /**
     * The element type is nullable, so observers of the returned LiveData can receive a null and
     * must handle it.
     */
    fun getPPUserInfo(requestBody: String) : LiveData<PPUserInfo?>
    {
        return ctApiController.callGetUserBPInfo(requestBody)
    }

    fun getCMyCasesList(data: String): LiveData<MyCasesCDResponse> {
        // The request body in data is built by the caller and forwarded unchanged. The history
        // call below also yields MyCasesCDResponse but goes through a different controller method.
        return ctApiController.callMyCasesCD(data)
    }

    fun callGetUserCourtsMyCasesHistoryApi(data: String): LiveData<MyCasesCDResponse> {
        // Same result type as getCMyCasesList, so the same screen code can read either list.
        return ctApiController.callGetUserCourtsMyCasesHistoryApi(data)
    }

    fun getCMyCasesDetails(data: String): LiveData<MyCasesDetailsCDResponse> {
        // Detail lookup for one case. The caller encodes which case in the data string.
        return ctApiController.callMyCasesCDDetails(data)
    }

    fun callSearchNotary(docSerial: String,year: String,lang: String): LiveData<CourtsInquiryService> {
        // year is parsed here, before the controller is called. A value such as "abc" or an empty
        // string therefore throws NumberFormatException out of this method instead of arriving as
        // an error in the LiveData. "15" becomes 15.
        return ctApiController.callSearchNotary(docSerial,Integer.parseInt(year),lang)
    }

    fun callCreateRequestForNoCase(data: String): LiveData<CreateRequestNoCaseResponse> {
        // Forwards the prepared body for creating a request that has no case attached.
        return ctApiController.callCreateRequestForNoCase(data)
    }

   fun callGetEServiceCodeDetailsApi(requestBody: String) : LiveData<ServicePymtDetailResponse?> {
        // The result type is nullable, so a null emission reaches the caller.
        return ctApiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String) : LiveData<PaymentDetailResponse?> {
        // The payment details string is forwarded untouched. The nullable PaymentDetailResponse
        // must be checked by the caller.
        return ctApiController.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }

    fun callGetPaymentServiceDetails(serviceId: String,referenceId:String,
                                     language:String): LiveData<PaymentReceiptResponse?> {
        // The three strings go through in the order serviceId, referenceId, language. A mix-up of
        // the first two is not caught here.
        return ctApiController.callGetPaymentServiceDetails(serviceId,referenceId,language)
    }

    // Adapter calls: each posts to the MobileFirst adapter and relays the result through a MediatorLiveData
    fun callCorporateBPList(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>>{
        // The type argument sets the type the controller's result is declared as. The adapter and
        // procedure strings pick the server call, and neither string is checked at compile time.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemCorporate>>>(requestBody, "CourtsNewService", "getCorporateBPList")
        // A new mediator is made on each call. It observes source only while it has an active
        // observer of its own, so nothing is relayed until the caller observes the returned
        // LiveData.
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>>()
        // Every emission of source is passed through relay. The source stays attached for the life
        // of result, so later emissions keep updating it.
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callRelatedCase(requestBody: String): LiveData<Resource<GetRelatedCaseResponse>>{
        // Posts the same adapter and procedure as callGetRelatedCaseApi. The two differ only in
        // the @Throws declaration.
        val source = ctApiController.callApiNew<GetRelatedCaseResponse>(requestBody, "CourtsNewService", "getRelatedCase")
        val result = MediatorLiveData<Resource<GetRelatedCaseResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callRelatedCategory(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>{
        // Reads a list of related categories. It uses the same adapter, procedure and type as
        // callGetRelatedCategoryApi.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedCategory>>>(requestBody, "CourtsNewService", "getRelatedCategory")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callRelatedService(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>{
        // Reads a list of related services. It uses the same adapter, procedure and type as
        // callGetRelatedServiceApi.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedService>>>(requestBody, "CourtsNewService", "getRelatedService")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedCaseApi(requestBody: String): LiveData<Resource<GetRelatedCaseResponse>>{
        // Posts getRelatedCase on CourtsNewService, as callRelatedCase does, but declares no
        // checked exception to Java callers.
        val source = ctApiController.callApiNew<GetRelatedCaseResponse>(requestBody, "CourtsNewService", "getRelatedCase")
        val result = MediatorLiveData<Resource<GetRelatedCaseResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedCategoryApi(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>{
        // Same call as callRelatedCategory, without the @Throws declaration.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedCategory>>>(requestBody, "CourtsNewService", "getRelatedCategory")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRelatedServiceApi(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>{
        // Same call as callRelatedService, without the @Throws declaration.
        val source = ctApiController.callApiNew<CourtsResponse<List<ResultsItemRelatedService>>>(requestBody, "CourtsNewService", "getRelatedService")
        val result = MediatorLiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCreateRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // createRequest on CourtsNewService yields a single CreateServiceResponse, not a list.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "createRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetMyRequests(requestBody: String): LiveData<Resource<MyRequests<IndividualFollowupRequest>>>{
        // getMyRequests wraps individual follow-up entries. The community counterpart,
        // callGetUserRelatedCasesApi, wraps CommunityFollowupRequest instead.
        val source = ctApiController.callApiNew<MyRequests<IndividualFollowupRequest>>(requestBody, "CourtsNewService", "getMyRequests")
        val result = MediatorLiveData<Resource<MyRequests<IndividualFollowupRequest>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetFollowupStatus(): LiveData<Resource<FollowupStatus>>{
        // Uses the callApiNew overload that takes no request body, only the adapter and procedure
        // names.
        val source = ctApiController.callApiNew<FollowupStatus>("CourtsNewService", "getFollowUpStatus")
        val result = MediatorLiveData<Resource<FollowupStatus>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    @Throws(URISyntaxException::class)
    fun callGetAllFollowUpStatusApi(): LiveData<Resource<FollowupStatus>>{
        // Same FollowupStatus type as callGetFollowupStatus, but asks CourtsCommunityService for
        // getAllFollowUpStatus.
        val source = ctApiController.callApiNew<FollowupStatus>("CourtsCommunityService", "getAllFollowUpStatus")
        val result = MediatorLiveData<Resource<FollowupStatus>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestDetails(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>{
        // getRequestDetails on the new-service adapter. callGetUserRelatedCaseDetailsApi parses
        // into the same CourtsResponse<List<CaseDetailResult>> from the community adapter.
        val source = ctApiController.callApiNew<CourtsResponse<List<CaseDetailResult>>>(requestBody, "CourtsNewService", "getRequestDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetAttachmentByDocIdApi(requestBody: String): LiveData<Resource<CourtsResponse<Attachment>>>{
        // The body holds one Attachment inside CourtsResponse, not a list.
        val source = ctApiController.callApiNew<CourtsResponse<Attachment>>(requestBody, "CourtsNewService", "getAttachmentByDocId")
        val result = MediatorLiveData<Resource<CourtsResponse<Attachment>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetUserRelatedCaseDetailsApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>{
        // The community adapter's case details share CaseDetailResult with getRequestDetails, so
        // one renderer can show both.
        val source = ctApiController.callApiNew<CourtsResponse<List<CaseDetailResult>>>(requestBody, "CourtsCommunityService", "getUserRelatedCaseDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CaseDetailResult>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetFileTypeApi(requestBody: String): LiveData<Resource<CourtsResponse<List<FileType>>>>{
        // File types come from the community adapter as a list inside CourtsResponse.
        val source = ctApiController.callApiNew<CourtsResponse<List<FileType>>>(requestBody, "CourtsCommunityService", "getFileTypeList")
        val result = MediatorLiveData<Resource<CourtsResponse<List<FileType>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestTypeApi(requestBody: String): LiveData<Resource<CourtsResponse<List<RequestType>>>>{
        // Request types also come from the community adapter, as a list inside CourtsResponse.
        val source = ctApiController.callApiNew<CourtsResponse<List<RequestType>>>(requestBody, "CourtsCommunityService", "getRequestTypeList")
        val result = MediatorLiveData<Resource<CourtsResponse<List<RequestType>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callValidateAndGetRequestDetailApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>{
        // The validation call returns a list of CreateServiceResponse rather than one, so callers
        // read the wrapped list.
        val source = ctApiController.callApiNew<CourtsResponse<List<CreateServiceResponse>>>(requestBody, "CourtsCommunityService", "validateAndGetRequestDetails")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetRequestFormApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // getRequestForm exists on both adapters with different shapes: here a single
        // CreateServiceResponse, in the community variant a list inside CourtsResponse.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "getRequestForm")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCommunityGetRequestFormApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>{
        // Community form lookup. Callers must unwrap CourtsResponse and pick from the list.
        val source = ctApiController.callApiNew<CourtsResponse<List<CreateServiceResponse>>>(requestBody, "CourtsCommunityService", "getRequestForm")
        val result = MediatorLiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callSubmitRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // submitRequest on CourtsNewService yields one CreateServiceResponse.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsNewService", "submitRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callCommunitySubmitRequestApi(requestBody: String): LiveData<Resource<CreateServiceResponse>>{
        // Same procedure name and result type as callSubmitRequestApi, but sent to
        // CourtsCommunityService.
        val source = ctApiController.callApiNew<CreateServiceResponse>(requestBody, "CourtsCommunityService", "submitRequest")
        val result = MediatorLiveData<Resource<CreateServiceResponse>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    fun callGetUserRelatedCasesApi(requestBody: String): LiveData<Resource<MyRequests<CommunityFollowupRequest>>>{
        // Lists the user's community follow-up requests wrapped in MyRequests.
        val source = ctApiController.callApiNew<MyRequests<CommunityFollowupRequest>>(requestBody, "CourtsCommunityService", "getUserRelatedCases")
        val result = MediatorLiveData<Resource<MyRequests<CommunityFollowupRequest>>>()
        result.addSource(source) { result.relay(it) }
        return result
    }

    /**
     * Maps one ApiResponse to a Resource on this mediator. A success passes response.body through
     * unchanged, and an error keeps only errorMessage. Any other ApiResponse subtype leaves the
     * current value as it was, so observers see no emission for it. The value setter must run on
     * the main thread, which is where MediatorLiveData invokes addSource callbacks.
     */
    private fun <T> MediatorLiveData<Resource<T>>.relay(response: ApiResponse<T>) {
        if (response is ApiSuccessResponse) value = Resource.success(response.body)
        else if (response is ApiErrorResponse) value = Resource.error(response.errorMessage)
    }

    /**
     * Parses a WLResponse into CourtsResponse<Attachment> and posts the outcome to data as an
     * ApiResponse. Both callbacks use postValue, which may be called from any thread and delivers
     * later on the main thread. Rapid posts can collapse so that only the last one is seen.
     */
    class AttachmentByDocIdListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            // responseText is null when response is null, and that null goes on to the parser.
            val responseText = response?.responseText
            // Logs the full response body at debug level before parsing.
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            // The .type of AttachmentByDocIdTypeToken gives Gson the full generic type, which it
            // cannot recover from CourtsResponse alone because of type erasure.
            val getRequestFormResponse: CourtsResponse<Attachment>? =
                Gson().fromJsonOrNull(responseText, AttachmentByDocIdTypeToken().type)

            // Any null parse result is reported as the generic "Unknown error", with no detail
            // from the body.
            if (getRequestFormResponse != null)
                data.postValue(ApiSuccessResponse(getRequestFormResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        // The server's errorMsg is forwarded when present. A null response or a null message falls
        // back to "Unknown error". The value is posted before the failure is logged.
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Second half of the chain: observes the ApiResponse posted by a listener and sets a Resource
     * on result. A success passes body unchanged, an error keeps only the message, and other
     * subtypes set nothing.
     */
    class AttachmentByDocIdObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                // result is untyped, so readers must cast the Resource payload back to the type
                // the paired listener parsed.
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                // error<Any> fixes the type parameter, since result is MediatorLiveData<Any> and
                // gives nothing to infer it from.
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    /**
     * Same flow as AttachmentByDocIdListener, but the target is a list of nullable
     * CreateServiceResponse. Entries can be null wherever the JSON list holds null, so readers
     * should skip them.
     */
    class CommunityGetRequestFormListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            // Gson returns null for null or empty text, which lands in the error branch; malformed
            // JSON is caught and lands there too.
            val getRequestFormResponse: CourtsResponse<List<CreateServiceResponse?>?>? =
                Gson().fromJsonOrNull(responseText, CommunityGetRequestFormTypeToken().type)

            if (getRequestFormResponse != null)
                data.postValue(ApiSuccessResponse(getRequestFormResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Maps the community request-form ApiResponse into an untyped Resource, in the same way as
     * AttachmentByDocIdObserver.
     */
    class CommunityGetRequestFormObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    /**
     * Parses into a single CreateServiceResponse rather than a list, unlike the community
     * request-form listener.
     */
    class CommunitySubmitRequestListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            val getRequestFormResponse: CreateServiceResponse? =
                Gson().fromJsonOrNull(responseText, CommunitySubmitRequestTypeToken().type)

            if (getRequestFormResponse != null)
                data.postValue(ApiSuccessResponse(getRequestFormResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Same mapping as the other untyped observers. Only success and error change result.
     */
    class CommunitySubmitRequestObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    class CorporateBpListListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            // The type argument is given on the call here instead of through a declared variable
            // type. Both forms pin the same result type.
            val registrationResponse =
                Gson().fromJsonOrNull<CourtsResponse<List<ResultsItemCorporate>>>(responseText, CorporateBpListTypeToken().type)
            if (registrationResponse != null)
                data.postValue(ApiSuccessResponse(registrationResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
            data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    class CorporateBpListObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(response.body)
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    /**
     * Turns the createRequest response into one CreateServiceResponse. A null parse becomes
     * "Unknown error".
     */
    class CreateRequestListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            val createRequestResponse: CreateServiceResponse? =
                Gson().fromJsonOrNull(responseText, CreateRequestTypeToken().type)

            if (createRequestResponse != null)
                data.postValue(ApiSuccessResponse(createRequestResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Relays CreateRequestListener's output as an untyped Resource.
     */
    class CreateRequestObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    class FileTypeListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            // The nullable markers inside the declared type do not exist at runtime. Gson builds
            // whatever the token's type describes, and null list entries stay null.
            val registrationResponse: CourtsResponse<List<FileType?>?>? =
                Gson().fromJsonOrNull(responseText, FileTypeTypeToken().type)

            if (registrationResponse != null)
                data.postValue(ApiSuccessResponse(registrationResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Untyped Resource mapping for file types. A cast is needed on read.
     */
    class FileTypeObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    class FollowUpStatusListener(private val data: MutableLiveData<Any>) :
        WLResponseListener {

        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            // Here parsing happens before the debug log, the reverse of the other listeners.
            val followupStatusResponse: FollowupStatus? =
                Gson().fromJsonOrNull(responseText, FollowUpStatusTypeToken().type)
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            if (followupStatusResponse != null)
                data.postValue(ApiSuccessResponse(followupStatusResponse))
            else
                data.postValue(ApiErrorResponse<Any>("Unknown error"))

        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse<Any>(wlFailResponse?.errorMsg ?: "Unknown error"))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Relays follow-up status results as an untyped Resource.
     */
    class FollowUpStatusObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

        override fun onChanged(response: ApiResponse<*>) {
            if (response is ApiSuccessResponse<*>)
                result.value =
                    Resource.success(
                        response.body
                    )
            else if (response is ApiErrorResponse<*>)
                result.value = Resource.error<Any>(response.errorMessage)
        }
    }

    /**
     * Typed counterpart of the untyped observers: result holds Resource<Any?>, and when ignores a
     * null response as well as any other subtype, since neither branch matches. internal limits
     * its use to this module.
     */
    internal class FollowupStatusObserver(private val result: MediatorLiveData<Resource<Any?>>) : Observer<ApiResponse<*>?> {
        override fun onChanged(response: ApiResponse<*>?) {

            when(response) {
                is ApiSuccessResponse -> result.setValue(Resource.success(response.body))
                is ApiErrorResponse -> result.setValue(Resource.error(response.errorMessage))
            }
        }
    }

    /**
     * Same mapping as FollowupStatusObserver, used for MyRequests results.
     */
    internal class MyRequestsObserver(private val result: MediatorLiveData<Resource<Any?>>) : Observer<ApiResponse<*>?> {
        override fun onChanged(response: ApiResponse<*>?) {

            when(response) {
                is ApiSuccessResponse -> result.setValue(Resource.success(response.body))
                is ApiErrorResponse -> result.setValue(Resource.error(response.errorMessage))
            }
        }
    }

    /**
     * Holds a typed MutableLiveData<ApiResponse<Any>> instead of Any, so observers can take an
     * ApiResponse directly without casting the LiveData value.
     */
    class RelatedCaseListener(private val data: MutableLiveData<ApiResponse<Any>>) :
        WLResponseListener {
        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            // Parses into the GetRelatedCaseResponse type given by the token but keeps the static
            // type Any?, so consumers must cast body to use it.
            val model =
                Gson().fromJsonOrNull<Any?>(responseText, RelatedCaseTypeToken().type)
            if (model != null) {
                data.postValue(ApiSuccessResponse(model))
            } else {
                data.postValue(ApiErrorResponse("Unknown error"))
            }
        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
            // Computes the message first so the posted value carries it. The log then prints the
            // whole WLFailResponse, not just the message.
            val error = wlFailResponse?.errorMsg ?: "Unknown error"
            data.postValue(ApiErrorResponse(error))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    /**
     * Pairs with RelatedCaseListener. Its Observer type matches that listener's LiveData element
     * type, so it attaches to the same LiveData without casts.
     */
    class RelatedCaseObserver(private val result: MediatorLiveData<Resource<Any>>) :
        Observer<ApiResponse<Any>?> {
        override fun onChanged(response: ApiResponse<Any>?) {
            when (response) {
                is ApiSuccessResponse -> result.value =
                    Resource.success(response.body)

                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
    }

    /**
     * Subclassing TypeToken keeps GetRelatedCaseResponse in the superclass signature, where Gson
     * reads it at runtime. The ? is Kotlin-only and does not change the Java type Gson sees.
     */
    class RelatedCaseTypeToken : TypeToken<GetRelatedCaseResponse?>()

    /**
     * Same flow as RelatedCaseListener, with the category list type.
     */
    class RelatedCategoryListener(private val data: MutableLiveData<ApiResponse<Any>>) :
        WLResponseListener {
        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            val model =
                Gson().fromJsonOrNull<Any?>(responseText, RelatedCategoryTypeToken().type)
            if (model != null) {
                data.postValue(ApiSuccessResponse(model))
            } else {
                data.postValue(ApiErrorResponse("Unknown error"))
            }
        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
            val error = wlFailResponse?.errorMsg ?: "Unknown error"
            data.postValue(ApiErrorResponse(error))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    class RelatedCategoryObserver(private val result: MediatorLiveData<Resource<Any>>) :
        Observer<ApiResponse<Any>?> {
        override fun onChanged(response: ApiResponse<Any>?) {
            when (response) {
                is ApiSuccessResponse -> result.value =
                    Resource.success(response.body)

                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
    }

    /**
     * Describes the nested generic type for category lists. Only the class arguments reach Gson,
     * not the nullable markers.
     */
    class RelatedCategoryTypeToken : TypeToken<CourtsResponse<List<ResultsItemRelatedCategory?>?>?>()

    /**
     * Same flow as RelatedCaseListener, with the service list type.
     */
    class RelatedServiceListener(private val data: MutableLiveData<ApiResponse<Any>>) :
        WLResponseListener {
        override fun onSuccess(response: WLResponse?) {
            val responseText = response?.responseText
            Log.d("WLResourceRequest", "onSuccess: $responseText")
            val model =
                Gson().fromJsonOrNull<Any?>(responseText, RelatedServiceTypeToken().type)
            if (model != null) {
                data.postValue(ApiSuccessResponse(model))
            } else {
                data.postValue(ApiErrorResponse("Unknown error"))
            }
        }

        override fun onFailure(wlFailResponse: WLFailResponse?) {
            val error = wlFailResponse?.errorMsg ?: "Unknown error"
            data.postValue(ApiErrorResponse(error))
            Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
        }
    }

    class RelatedServiceObserver(private val result: MediatorLiveData<Resource<Any>>) :
        Observer<ApiResponse<Any>?> {
        override fun onChanged(response: ApiResponse<Any>?) {
            when (response) {
                is ApiSuccessResponse -> result.value =
                    Resource.success(response.body)

                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
    }

    /**
     * Describes the nested generic type for service lists, used by RelatedServiceListener.
     */
    class RelatedServiceTypeToken : TypeToken<CourtsResponse<List<ResultsItemRelatedService?>?>?>()

    /**
     * Same mapping as FollowupStatusObserver and MyRequestsObserver. A null emission is ignored.
     */
    internal class RequestDetailsObserver(private val result: MediatorLiveData<Resource<Any?>>) : Observer<ApiResponse<*>?> {
        override fun onChanged(response: ApiResponse<*>?) {

            when(response) {
                is ApiSuccessResponse -> result.setValue(Resource.success(response.body))
                is ApiErrorResponse -> result.setValue(Resource.error(response.errorMessage))
            }
        }
    }

    /**
     * Typed for ApiResponse<Any> and declared non-null, unlike the sibling Resource<Any?>
     * observers that accept null.
     */
    internal class SubmitRequestObserver(private val result: MediatorLiveData<Resource<Any?>>) :
        Observer<ApiResponse<Any>> {

        override fun onChanged(response: ApiResponse<Any>) {
            if (response is ApiSuccessResponse<*>) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse<*>) {
                result.value = Resource.error(response.errorMessage)
            }
        }
    }

    /**
     * Same mapping as RelatedCaseObserver, for user related case details. A null or unknown
     * subtype leaves result untouched.
     */
    class UserRelatedCaseDetailsObserver(private val result: MediatorLiveData<Resource<Any>>) :
        Observer<ApiResponse<Any>?> {
        override fun onChanged(response: ApiResponse<Any>?) {
            when (response) {
                is ApiSuccessResponse -> result.value =
                    Resource.success(response.body)

                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
    }
}
