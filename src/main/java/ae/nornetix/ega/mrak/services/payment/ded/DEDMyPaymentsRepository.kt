/*
 * Sends POST calls to the "DEDNewService" adapter through the Worklight client and turns each
 * reply into LiveData for the UI. Every method takes the same path. It builds the URL with the
 * shared controller and sends the caller's string as parameters produced by getHashMap. Its
 * listener then posts either a parsed body or an error message into a private MutableLiveData. A
 * MediatorLiveData maps that raw ApiResponse into Resource.success or Resource.error, and that
 * mediator is what the caller observes. The repository keeps no state besides the controller, so
 * each call gets its own pair of LiveData and separate calls never share results.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ded.DEDMyCasesResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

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
import java.net.URISyntaxException

/**
 * The controller supplies both the adapter path for each procedure and the conversion of the
 * caller's request string into the parameter map that is sent.
 */
class DEDMyPaymentsRepository (private val apiController: DEDMobileFirstAPIController) : BaseRepository() {

    /**
     * The URI constructor throws URISyntaxException if the path from getPath is not a valid URI;
     * it reaches the caller before anything is sent, and no LiveData is returned.
     */
    @Throws(URISyntaxException::class)
    fun callCheckUserInfoApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>> {
        // Holds the raw outcome of this one request; postValue hands each write to the main
        // thread, so the listener may run on any thread.
        val data = MutableLiveData<ApiResponse<DEDResponse<List<DEDUserInfoResponse>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("DEDNewService", "checkDEDUserInfo"))
        Log.i("WLResourceRequest", "data: " + dedUserInfoRequest)
        val request = WLResourceRequest(URI(apiController.getPath("DEDNewService", "checkDEDUserInfo")), "POST")
        // The timeout is in milliseconds, so 120000 is two minutes.
        request.setTimeout(120000)
        // send returns at once and the reply arrives later through one of the two listener
        // methods, so the LiveData returned below starts with no value and carries no loading
        // state.
        request.send(apiController.getHashMap(dedUserInfoRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText: String? = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // Gson returns null for a null or empty responseText, and a reply that is not
                // JSON is caught as null. Both fall to the "Unknown error" branch below.
                val body: DEDResponse<List<DEDUserInfoResponse>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<DEDResponse<List<DEDUserInfoResponse>>>() {}.type)
                // Any reply that parses into a DEDResponse counts as success here, whatever its
                // contents report; this code never looks inside the body and leaves that to
                // whoever observes the Resource.
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // The Worklight message is passed through unchanged. Only a null failure response
                // or a null errorMsg gives the fixed text; for example, a fail response with
                // errorMsg null reaches the UI as Resource.error("Unknown error").
                val errorMsg: String = wlFailResponse?.errorMsg ?: "Unknown error"
                data.postValue(ApiErrorResponse(errorMsg))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })

        // map the raw API response to a Resource for the UI
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>>()
        // The mediator watches data only while the returned LiveData has an active observer; since
        // data keeps its last value, an observer that attaches after the reply still receives it.
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                // Mediator sources are observed on the main thread, so setting value directly is
                // allowed here.
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                // Any other ApiResponse subtype matches neither branch and leaves result
                // unchanged.
                result.value = Resource.error(response.errorMessage)
            }
        })
        // The caller gets the mediator typed as LiveData, so it only ever sees Resource values and
        // cannot write into the raw stream.
        return result
    }

    /**
     * Same request, parsing and mapping as callCheckUserInfoApi, but for the
     * "getDEDCustomerProfile" procedure, with list elements parsed as DEDObject.
     */
    @Throws(URISyntaxException::class)
    fun callGetCustomerProfileApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDObject>>>> {
        val data = MutableLiveData<ApiResponse<DEDResponse<List<DEDObject>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("DEDNewService", "getDEDCustomerProfile"))
        Log.i("WLResourceRequest", "data: " + dedUserInfoRequest)
        val request = WLResourceRequest(URI(apiController.getPath("DEDNewService", "getDEDCustomerProfile")), "POST")
        request.setTimeout(120000)
        request.send(apiController.getHashMap(dedUserInfoRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText: String? = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // builds DEDObject elements in the list instead of generic maps; a null or
                // non-JSON reply still yields null.
                val body: DEDResponse<List<DEDObject>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<DEDResponse<List<DEDObject>>>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMsg: String = wlFailResponse?.errorMsg ?: "Unknown error"
                data.postValue(ApiErrorResponse(errorMsg))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })

        // map the raw API response to a Resource for the UI
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDObject>>>>()
        // Each call makes its own data source that only this request writes, so one reply produces
        // one Resource for this caller.
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        })
        return result
    }

    /**
     * Fetches the "getDEDPendingPayments" procedure with list items parsed as PendingInvoice; the
     * URI constructor below can still throw URISyntaxException for a malformed path, and it
     * propagates to the caller as in the other methods.
     */
    fun callGetDEDPendingPaymentsApi(dedMyCasesRequest: String): LiveData<Resource<DEDResponse<List<PendingInvoice>>>> {
        val data = MutableLiveData<ApiResponse<DEDResponse<List<PendingInvoice>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("DEDNewService", "getDEDPendingPayments"))
        Log.i("WLResourceRequest", "data: " + dedMyCasesRequest)
        val request = WLResourceRequest(URI(apiController.getPath("DEDNewService", "getDEDPendingPayments")), "POST")
        request.setTimeout(120000)
        request.send(apiController.getHashMap(dedMyCasesRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText: String? = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // Parsing runs inside onSuccess, before the result is posted to the main thread.
                val body: DEDResponse<List<PendingInvoice>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<DEDResponse<List<PendingInvoice>>>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMsg: String = wlFailResponse?.errorMsg ?: "Unknown error"
                data.postValue(ApiErrorResponse(errorMsg))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })

        // map the raw API response to a Resource for the UI
        val result = MediatorLiveData<Resource<DEDResponse<List<PendingInvoice>>>>()
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        })
        return result
    }

    /**
     * Asks the "getCustomerCompletedRequests" procedure and parses each list item as
     * DEDMyCasesResponseContent, with the same error handling as the other calls.
     */
    @Throws(URISyntaxException::class)
    fun callGetCustomerCompletedRequestsApi(dedMyCasesRequest: String): LiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>> {
        val data = MutableLiveData<ApiResponse<DEDResponse<List<DEDMyCasesResponseContent>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("DEDNewService", "getCustomerCompletedRequests"))
        Log.i("WLResourceRequest", "data: " + dedMyCasesRequest)
        val request = WLResourceRequest(URI(apiController.getPath("DEDNewService", "getCustomerCompletedRequests")), "POST")
        request.setTimeout(120000)
        request.send(apiController.getHashMap(dedMyCasesRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText: String? = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                val body: DEDResponse<List<DEDMyCasesResponseContent>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<DEDResponse<List<DEDMyCasesResponseContent>>>() {}.type)
                // Only a null parse result becomes an error; a parsed body is passed on whole,
                // however little it holds.
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            // Posting before logging does not change what observers see, because postValue is
            // delivered later on the main thread.
            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMsg: String = wlFailResponse?.errorMsg ?: "Unknown error"
                data.postValue(ApiErrorResponse(errorMsg))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })

        // map the raw API response to a Resource for the UI
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>>()
        result.addSource(data, Observer { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        })
        // Each call returns a fresh mediator, so calling this again sends a new request rather
        // than reusing an earlier result.
        return result
    }
}
