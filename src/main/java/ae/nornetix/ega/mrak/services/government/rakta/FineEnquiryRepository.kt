/*
 * Sends encrypted request strings to the RAKTAService adapter through the WLClient resource
 * request API and exposes each reply as LiveData. Each call builds a relative URL from
 * apiController, posts the body produced by getHashMap with a two-minute timeout, and handles the
 * reply in a listener. The listener parses the response text with Gson and posts an
 * ApiSuccessResponse or ApiErrorResponse into a private MutableLiveData. A MediatorLiveData then
 * maps that value to a Resource. Mediator sources are only observed while the mediator is active,
 * so callers must observe the returned LiveData to receive the result.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI

/**
 * Holds no state between calls: every call creates its own pair of LiveData objects, so concurrent
 * requests never overwrite each other's results.
 */
class FineEnquiryRepository(
    private val apiController: MobileFirstAPIController,
) {
    /**
     * Fetches the emirate and plate code lists; the returned LiveData stays without a value until
     * the network callback fires, then emits one Resource per reply.
     */
    fun callGetPlateCodesAndEmiratesListApi(caseDetailsRequest: String): LiveData<Resource<RaktaResponse<List<EmirateAndCode>>>> {

        // Declare mutable LiveData
        val mutableLiveData =
            MutableLiveData<ApiResponse<RaktaResponse<List<EmirateAndCode>>>>()

        // Perform API call with WLCLient library
        val relativeUrl = apiController.getPath(
            "RAKTAService",
            "getPlateCodesAndEmiratesList"
        )
        Log.i("WLResourceRequest", "url: " + relativeUrl)
        Log.i("WLResourceRequest", "data: " + caseDetailsRequest)
        // URI throws if the path is malformed, and that happens before any LiveData is returned,
        // so the caller gets an exception rather than Resource.error.
        val wlResourceRequest = WLResourceRequest(URI(relativeUrl), WLResourceRequest.POST)

        // This is set to two minutes, but you can configure it as you wish
        wlResourceRequest.timeout = 120000

        // send returns immediately; the listener runs later, possibly off the main thread.
        wlResourceRequest.send(
            apiController.getHashMap(caseDetailsRequest),
            object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseJson = wlResponse?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $responseJson")
                    val gson = Gson()
                    val type = object : TypeToken<RaktaResponse<List<EmirateAndCode>>>() {}.type
                    // When parsing yields null, the success callback still reports an error with
                    // the generic message, so observers see Resource.error rather than a success
                    // with a null body.
                    val responseObject = gson.fromJsonOrNull<RaktaResponse<List<EmirateAndCode>>>(responseJson, type)

                    if (null != responseObject)
                        // postValue is used because the callback may not be on the main thread; if
                        // two values are posted before the main thread runs, only the last is
                        // delivered.
                        mutableLiveData.postValue(ApiSuccessResponse(body = responseObject))
                    else
                        mutableLiveData.postValue(ApiErrorResponse(errorMessage = "Unknown error"))
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    // Falls back to the generic message when either the failure object or its
                    // errorMsg is null.
                    val errorMessage: String = wlFailResponse?.errorMsg ?: "Unknown error"

                    mutableLiveData.postValue(ApiErrorResponse(errorMessage = errorMessage))

                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })

        val dataLiveData = MediatorLiveData<Resource<RaktaResponse<List<EmirateAndCode>>>>()
        // The when has no else branch, so any ApiResponse that is neither success nor error leaves
        // the mediator's value unchanged.
        dataLiveData.addSource(mutableLiveData) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    // Assigning value directly is allowed here because addSource callbacks are
                    // delivered on the main thread.
                    dataLiveData.value = Resource.success(response.body)
                }

                is ApiErrorResponse -> {
                    dataLiveData.value = Resource.error(response.errorMessage)
                }
            }
        }

        return dataLiveData
    }

    /**
     * Follows the same request, parse and map flow as the plate code call, only with the
     * fineEnquiry procedure and Fine elements, so a change to the handling in one method usually
     * has to be repeated in the other.
     */
    fun callFineEnquiryApi(caseDetailsRequest: String): LiveData<Resource<RaktaResponse<List<Fine>>>> {

        // Declare mutable LiveData
        val mutableLiveData =
            MutableLiveData<ApiResponse<RaktaResponse<List<Fine>>>>()

        // Perform API call with WLCLient library
        val relativeUrl = apiController.getPath(
            "RAKTAService",
            "fineEnquiry"
        )
        Log.i("WLResourceRequest", "url: " + relativeUrl)
        Log.i("WLResourceRequest", "data: " + caseDetailsRequest)
        val wlResourceRequest = WLResourceRequest(URI(relativeUrl), WLResourceRequest.POST)

        // This is set to two minutes, but you can configure it as you wish
        wlResourceRequest.timeout = 120000

        wlResourceRequest.send(
            apiController.getHashMap(caseDetailsRequest),
            object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseJson = wlResponse?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $responseJson")
                    val gson = Gson()
                    val type = object : TypeToken<RaktaResponse<List<Fine>>>() {}.type
                    val responseObject = gson.fromJsonOrNull<RaktaResponse<List<Fine>>>(responseJson, type)

                    if (null != responseObject)
                        mutableLiveData.postValue(ApiSuccessResponse(body = responseObject))
                    else
                        mutableLiveData.postValue(ApiErrorResponse(errorMessage = "Unknown error"))
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    val errorMessage: String = wlFailResponse?.errorMsg ?: "Unknown error"

                    mutableLiveData.postValue(ApiErrorResponse(errorMessage = errorMessage))

                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })

        val dataLiveData = MediatorLiveData<Resource<RaktaResponse<List<Fine>>>>()
        dataLiveData.addSource(mutableLiveData) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    dataLiveData.value = Resource.success(response.body)
                }

                is ApiErrorResponse -> {
                    dataLiveData.value = Resource.error(response.errorMessage)
                }
            }
        }

        return dataLiveData
    }
}
