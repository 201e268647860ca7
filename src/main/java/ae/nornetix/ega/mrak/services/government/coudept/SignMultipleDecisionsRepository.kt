/*
 * Sends encrypted request bodies to two MobileFirst adapter procedures and hands back the parsed
 * replies as observable Resource values. Each method builds its URL from the adapter and procedure
 * names and posts the body as parameters with a two-minute timeout. The listener parses the reply
 * text with Gson and posts a success or error ApiResponse to a private MutableLiveData. A
 * MediatorLiveData maps that to Resource.success or Resource.error. The method returns at once. No
 * loading value is emitted, and each call gets its own LiveData, so calls share no state.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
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

open class SignMultipleDecisionsRepository(private val ctApiController: CTMobileFirstAPIController){

    fun callGetPendingRequests(requestBody: String): LiveData<Resource<CourtsResponse<List<PendingRequest>>>> {
        val mutableData = MutableLiveData<ApiResponse<CourtsResponse<List<PendingRequest>>>>()
        // getPath turns the adapter name and procedure name into the URL string that is passed to
        // URI.
        val urlPath: String = ctApiController.getPath("CourtsJudgeService", "getPendingDecisions")
        Log.i("WLResourceRequest", "url: $urlPath")
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(urlPath), "POST")
        // The timeout is in milliseconds: 120000 ms is two minutes.
        request.timeout = 120000
        // getHashMap turns the encrypted body string into the parameter map that send posts.
        val requestData = ctApiController.getHashMap(requestBody)

        request.send(
            requestData,
            object : WLResponseListener {
                // postValue is used in these callbacks because it can be called from any thread;
                // the value reaches observers on the main thread.
                override fun onSuccess(response: WLResponse?) {
                    // The anonymous TypeToken subclass keeps the nested generic type, so Gson
                    // builds a list of PendingRequest rather than untyped maps.
                    val type = object : TypeToken<CourtsResponse<List<PendingRequest>>>() {}.type
                    val responseText = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $responseText")
                    val respObj: CourtsResponse<List<PendingRequest>>? = Gson().fromJsonOrNull<CourtsResponse<List<PendingRequest>>>(responseText, type)
                    // When fromJsonOrNull yields null, a fixed error message is posted. A reply
                    // that parses is reported as success even if its CourtsResponse body describes
                    // a server-side failure.
                    if (respObj != null) {
                        mutableData.postValue(
                            ApiSuccessResponse(
                                respObj
                            )
                        )
                    } else mutableData.postValue(ApiErrorResponse("Unknown error"))
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    // A null fail response or a null message both fall back to the fixed text.
                    val errorMsg = wlFailResponse?.errorMsg ?: "Unknown error"
                    mutableData.postValue(ApiErrorResponse(errorMsg))
                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        // The mediator reads its source only while it has an active observer. A reply that arrives
        // before anyone observes stays as mutableData's latest value and is delivered once
        // observation starts.
        val result = MediatorLiveData<Resource<CourtsResponse<List<PendingRequest>>>>()
        result.addSource(mutableData) {
            // The when has no else branch, so any other ApiResponse subtype leaves the result
            // unchanged.
            when (it) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(it.body)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(it.errorMessage)
                }
            }
        }
        return result
    }

    /**
     * Follows the same send, parse and map steps as callGetPendingRequests. Only the procedure
     * name and the parsed type differ.
     */
    fun callGetESignatureStatusApi(requestBody: String): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        val mutableData = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        val urlPath: String = ctApiController.getPath("CourtsJudgeService", "getESignatureStatus")
        Log.i("WLResourceRequest", "url: $urlPath")
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(urlPath), "POST")
        request.timeout = 120000
        val requestData = ctApiController.getHashMap(requestBody)

        request.send(
            requestData,
            object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val type = object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type
                    val responseText = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $responseText")
                    val respObj: CourtsResponse<SignatureStatus>? = Gson().fromJsonOrNull<CourtsResponse<SignatureStatus>>(responseText, type)
                    if (respObj != null) {
                        mutableData.postValue(
                            ApiSuccessResponse(
                                respObj
                            )
                        )
                    } else mutableData.postValue(ApiErrorResponse("Unknown error"))
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    val errorMsg = wlFailResponse?.errorMsg ?: "Unknown error"
                    mutableData.postValue(ApiErrorResponse(errorMsg))
                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        val result = MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>()
        result.addSource(mutableData) {
            when (it) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(it.body)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(it.errorMessage)
                }
            }
        }
        return result
    }
}
