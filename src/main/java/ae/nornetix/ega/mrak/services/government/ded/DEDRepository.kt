/*
 * Exposes the DED service calls to the rest of the app as LiveData. Most methods pass their
 * arguments straight to the injected DEDMobileFirstAPIController and return whatever LiveData it
 * gives back, so threading, parsing and error handling for those calls happen in the controller.
 * The two user-profile calls at the end build a WLResourceRequest themselves. Their listener posts
 * a raw ApiResponse into a MutableLiveData, and a MediatorLiveData turns that into a Resource for
 * the caller. The controller is the only state, shared by every call, and no method keeps results
 * between calls.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstApiBaseController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ded.simulationfees.SimulationFeesRequest
import ae.nornetix.ega.mrak.network.request.ded.trade.TradeNameCheck
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDLicneseStatusResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDSchedulingResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyLicensesResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyPermitsResponse
import ae.nornetix.ega.mrak.network.responses.ded.PromotionFilterResponse
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchLicenseResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchPromotionResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.LRPermitResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewDurationResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequest
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequestStepTwo
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponseStepOne
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewTermsConditionSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.TCResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityGroupResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.DEDSimulationResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.LiLegalForm
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.SimulationFeesApprovalsResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TradeValueResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecancel.TradeNameCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamesucc.TradeNameSuccResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener
import java.net.URI

/**
 * The one controller passed in serves every call. The two hand-built requests also use it as a
 * MobileFirstApiBaseController for its getPath and getHashMap helpers.
 */
class DEDRepository(private val apiController: DEDMobileFirstAPIController) {

    /*
    * DED License Status
    * */

    fun getDEDLicenseStatus(ENName: String,ARName: String,id:String, appLanguage:String): LiveData<DEDLicneseStatusResponse?>? {
        // The arguments are forwarded as ENName, id, ARName, appLanguage, which differs from this
        // method's own parameter order, so keep that order when editing either side.
        return apiController.callGetBusinessLicenceStatus(ENName,id,ARName,appLanguage)
    }

    /*
    *Scheduling trans
    * */
    fun callGetDEDScheduling(userName: String, mobile: String, date: String): LiveData<DEDSchedulingResponse?>? {
        return apiController.callGetDEDSchedulingTransactionsApi(userName, mobile, date)
    }

    /*
    * Simulation List
    * */
    fun callGetLegalFormList(licenseCatId:String):LiveData<LiLegalForm?>?{
        return apiController.getListLegalForm(licenseCatId)
    }

    fun callGetActivityGroupList(licenseCatId:String,legalFormId:String):LiveData<ActivityGroupResponse?>?{
        return apiController.getListActivityGroup(licenseCatId,legalFormId)
    }

    fun callGetSimulationList(): LiveData<DEDSimulationResponse?>?{
        return apiController.getListSimulation()
    }

    /**
     * A null request is forwarded unchanged, so the controller decides what a null request
     * produces.
     */
    fun callFeesSimulation(simulationFeesRequest: SimulationFeesRequest?):LiveData<SimulationFeesApprovalsResponse?>?{
        return apiController.callSimulationFeesAndApprovalsApi(simulationFeesRequest)
    }

    /*
  * License Status and License Details
  * */
    fun callGetLicenseStatus(licenseNo:String,nameAr:String,nameEn:String):LiveData<SearchLicenseResponse?>?{
        return apiController.callGetLicenseStatus(licenseNo, nameAr, nameEn)
    }

    /**
     * licenseId is nullable here, and null is passed through as is.
     */
    fun callGetLicenseDetailsById(licenseId:String?):LiveData<LicenseDetailsResponse?>?{
        return apiController.callGetLicenseDetailsById(licenseId)
    }

    /*
*  Search Promotions
*  */
    fun callSearchPromotions(permitTypeId:String?,
                             permitSubType:String?,
                             licenseCategoryId:String?,
                             licenseTypeId:String?,
                             legalFormId:String?,
                             activiyId:String?,
                             activityTypeId:String?,
                             dateFrom:String?,
                             dateTo:String?):LiveData<SearchPromotionResponse?>?{

        // All nine filters are nullable and go to the controller in the declared order, so adding
        // or moving a filter means changing both signatures in step.
        return apiController.callSearchPromotions(permitTypeId,permitSubType,licenseCategoryId,licenseTypeId,legalFormId,activiyId,activityTypeId,dateFrom,dateTo)
    }

    fun callGetPromotionDetails(promotionId:String?):LiveData<PromotionsDetailsResponse?>?{
        return apiController.callGetPromotionDetails(promotionId)
    }

    /*
*   Activity search
**/
    fun callGetActivitySearch(nameAr: String?,nameEn: String?, code:String?):LiveData<SearchActivityResponse?>?{
        return apiController.callGetActivitySearch(nameAr, nameEn, code)
    }

    fun callGetActivitySearchById(activityId:String?):LiveData<ActivityDetailsResponse?>?{
        return apiController.callGetActivitySearchById(activityId)
    }

    /*
    *Promotion values
    * */
    fun callGetPromotionValues():LiveData<PromotionFilterResponse?>?{
        return apiController.callGetPromotionValues()
    }

    /*
* My Permits
* */
    fun callGetCustomerPermits(customerId:String):LiveData<MyPermitsResponse?>?{
        return apiController.callGetCustomerPermits(customerId)
    }

    /*
* My fines
* */
    fun callGetCustomerViolations(customerId:String):LiveData<MyFinesResponse?>?{
        return apiController.callGetCustomerViolations(customerId)
    }

    /*
* My licenses
* */
    fun callGetCustomerLicenses(customerId:String):LiveData<MyLicensesResponse?>?{
        return apiController.callGetCustomerLicenses(customerId)
    }

    /*
        TC Renew License
        */
    fun callLicenseRenewTCByLicenseId(licenseId:String):LiveData<TCResponse?>?{
        return apiController.callLicenseRenewTCByLicenseId(licenseId)
    }

    /*
          Annual Permits
          */
    fun callLRAnnualPermitsByLicenseId(licenseId:String):LiveData<LRPermitResponse?>?{
        return apiController.callLRAnnualPermitsByLicenseId(licenseId)
    }
    /*
  Renew Duration
  */
    fun callLicenseRenewDuration():LiveData<RenewDurationResponse?>?{
        return apiController.callLicenseRenewDuration()
    }

    /*
       Renew Cancel Api
       */
    fun callRenewCancelApi(backEndRequestId: String?):LiveData<RenewCancelResponse?>{
        // From here on the methods return non-null LiveData, while the methods above return
        // LiveData?, so callers of the earlier methods must handle a null return.
        return apiController.callRenewCancelApi(backEndRequestId)
    }

    /*
         Renew License
         */
    fun callLicenseRenew( renewRequest: RenewRequest):LiveData<RenewResponse?>{
        return apiController.callLicenseRenew(renewRequest)
    }

    /*
       Renew Step1 Api
       */
    fun callLicenseRenewStep1( renewRequest: RenewRequest):LiveData<RenewResponseStepOne?>{
        return apiController.callLicenseRenewStep1(renewRequest)
    }

    /*
      Renew Step2 Api
      */
    fun callLicenseRenewStep2( renewRequest: RenewRequestStepTwo):LiveData<RenewResponse?>{
        return apiController.callLicenseRenewStep2(renewRequest)
    }

    /*
        Renew TRC Api
        */
    fun callRenewTCRApi(backEndRequestId: String?):LiveData<RenewTermsConditionSuccessResponse?>{
        return apiController.callRenewTCRApi(backEndRequestId)
    }

    /*
          Trade New Availability
          */
    fun callTradeValue():LiveData<TradeValueResponse?>{
        // The repository name and the controller name differ here (callTradeValue versus
        // callTradeNewAvailabilityApi), so search for both when tracing this call.
        return apiController.callTradeNewAvailabilityApi()
    }

    /*
        Trade Name Check Availability
        */
    fun callTradeNameCheck(tradeNameCheck: TradeNameCheck):LiveData<TradeNameCheckResponse?>{
        return apiController.callTradeCheckAvailabilityApi(tradeNameCheck)
    }

    /*
       Cancel Trade Name
       */
    fun cancelTradeName(backEndRequestId: String?):LiveData<TradeNameCancelResponse?>{
        return apiController.callTradeCancelApi(backEndRequestId)
    }

    /*
       Trade TRC Name
       */
    fun callTradeTRCApi(requestId: String?):LiveData<TradeNameSuccResponse?>{
        return apiController.callTradeTRCApi(requestId)
    }

    /**
     * Posts the given string to the checkDEDUserInfo procedure of DEDNewService and returns at
     * once with a LiveData. That LiveData later carries Resource.success with the parsed body, or
     * Resource.error with a message.
     */
    fun callCheckUserInfoApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>> > {
        // This assignment compiles only because DEDMobileFirstAPIController is a subtype of
        // MobileFirstApiBaseController. It gives this method getPath and getHashMap.
        val controller: MobileFirstApiBaseController = apiController
        // Holds the raw outcome. Only the listener below sets it, after the network round trip, so
        // it stays empty until then.
        val data = MutableLiveData<ApiResponse<DEDResponse<List<DEDUserInfoResponse>>>>()
        Log.i("WLResourceRequest", "url: " + controller.getPath("DEDNewService", "checkDEDUserInfo"))
        Log.i("WLResourceRequest", "data: $dedUserInfoRequest")
        // getPath is called again with the same two arguments, so the request goes to the URL that
        // was just logged.
        val request = WLResourceRequest(URI(controller.getPath("DEDNewService", "checkDEDUserInfo")), "POST")
        // 120000 milliseconds, two minutes, before the request fails through onFailure with a
        // timeout.
        request.setTimeout(120000)
        // send returns immediately. Exactly one of the listener methods runs later, off the
        // caller's flow.
        request.send(controller.getHashMap(dedUserInfoRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // The anonymous TypeToken subclass keeps the full generic type at run time.
                // Passing DEDResponse::class.java instead would let Gson fill the list with maps.
                // If response or its text is null or empty, Gson returns null, which leads to the
                // error branch.
                val body: DEDResponse<List<DEDUserInfoResponse>>? = Gson().fromJson(
                    responseText,
                    object : TypeToken<DEDResponse<List<DEDUserInfoResponse>>>() {}.type
                )
                if (body != null) {
                    // postValue is used because the callback is not assumed to run on the main
                    // thread. It hands the value to the main thread, and a later post before
                    // delivery replaces an earlier one.
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null WLFailResponse, or one with no errorMsg, falls back to the same "Unknown
                // error" text as an unparseable success.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })
        // Map the raw API response to a Resource
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>>()
        // A MediatorLiveData watches its source only while the result has an active observer. A
        // response that arrives before anyone observes is still delivered once observation starts,
        // because data keeps its latest value.
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                // The observer runs on the main thread, so setting value directly is allowed here.
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        })
        // The result is returned before the request completes. Until the listener fires it holds
        // no value, so observers see nothing rather than a loading state.
        return result
    }

    /**
     * Follows the same steps as callCheckUserInfoApi, but targets the getDEDCustomerProfile
     * procedure and parses the body as DEDResponse<List<DEDObject>>. Keep the two methods in step
     * when changing the shared logic.
     */
    fun callGetCustomerProfileApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDObject>>>> {
        val controller: MobileFirstApiBaseController = apiController
        val data = MutableLiveData<ApiResponse<DEDResponse<List<DEDObject>>>>()
        Log.i("WLResourceRequest", "url: " + controller.getPath("DEDNewService", "getDEDCustomerProfile"))
        Log.i("WLResourceRequest", "data: $dedUserInfoRequest")
        val request = WLResourceRequest(URI(controller.getPath("DEDNewService", "getDEDCustomerProfile")), "POST")
        request.setTimeout(120000)
        request.send(controller.getHashMap(dedUserInfoRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // As above, the TypeToken keeps List<DEDObject> at run time, and null or empty
                // text gives a null body and the "Unknown error" result.
                val body: DEDResponse<List<DEDObject>>? = Gson().fromJson(
                    responseText,
                    object : TypeToken<DEDResponse<List<DEDObject>>>() {}.type
                )
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // The error text comes from errorMsg or falls back to "Unknown error", so the
                // caller cannot tell a network failure from an empty body by type alone.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })
        // Map the raw API response to a Resource
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDObject>>>>()
        // Values reach the returned LiveData only while it is observed, as in the method above.
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        })
        return result
    }
}
