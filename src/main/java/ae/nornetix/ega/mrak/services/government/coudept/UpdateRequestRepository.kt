/*
 * Sends POST calls to three operations of the CourtsNewService adapter through the MobileFirst
 * client and exposes each outcome as observable LiveData. Each public method builds the URL with
 * apiController.getPath and sends the body inside the map from apiController.getHashMap. In the
 * listener it parses the reply with Gson and posts an ApiSuccessResponse or ApiErrorResponse into
 * a MutableLiveData created for that call. mapApiResponseToResource then converts that stream into
 * Resource values for the caller. The request is sent when the method is called, not when the
 * returned LiveData is first observed.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CTSubmitServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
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
 * Holds no state besides the controller, and every call builds its own LiveData, so two requests
 * in flight never write to the same result stream.
 */
open class UpdateRequestRepository(private val apiController: MobileFirstAPIController) {
    fun callGetAttachmentByDocIdApi(requestBody: String):
            LiveData<Resource<CourtsResponse<Attachment>>> {
        // Created per call and written only from the listener below; callers never see it
        // directly, only the mapped Resource stream.
        val data = MutableLiveData<ApiResponse<CourtsResponse<Attachment>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("CourtsNewService", "getAttachmentByDocId"))
        Log.i("WLResourceRequest", "data: " + requestBody)
        val wlRequest = WLResourceRequest(URI(apiController.getPath("CourtsNewService", "getAttachmentByDocId")), "POST")
        // The value is in milliseconds, so 120000 gives each call a two-minute limit.
        wlRequest.timeout = 120000

        // postValue is used in both callbacks because it may be called from any thread, and the
        // listener is not assumed to run on the main thread.
        wlRequest.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseString = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseString)
                val type = object : TypeToken<CourtsResponse<Attachment>>() {}.type
                val gson = Gson()
                // A parse result of null falls to the run branch, so a reply that arrives but
                // cannot be read still reaches observers as an "Unknown error" instead of leaving
                // the stream empty.
                val submitServiceResponse = gson.fromJsonOrNull<CourtsResponse<Attachment>>(responseString, type)
                submitServiceResponse?.let {
                    data.postValue(ApiSuccessResponse(submitServiceResponse))
                } ?: run {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // The library's errorMsg is passed through when present; a null failure object or
                // message becomes the same generic text used for parse failures.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })
        // Returns before the reply arrives; observers get exactly one Resource per call once a
        // callback posts.
        return mapApiResponseToResource(data)
    }

    /**
     * Same flow as callGetAttachmentByDocIdApi against submitRequest, parsing the reply as
     * CTSubmitServiceResponse.
     */
    fun callSubmitRequestApi(requestBody: String):
            LiveData<Resource<CTSubmitServiceResponse>> {
        val data = MutableLiveData<ApiResponse<CTSubmitServiceResponse>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("CourtsNewService", "submitRequest"))
        Log.i("WLResourceRequest", "data: " + requestBody)
        val wlRequest = WLResourceRequest(URI(apiController.getPath("CourtsNewService", "submitRequest")), "POST")
        wlRequest.timeout = 120000

        wlRequest.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseString = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseString)
                val type = object : TypeToken<CTSubmitServiceResponse>() {}.type
                val gson = Gson()
                val submitServiceResponse = gson.fromJsonOrNull<CTSubmitServiceResponse>(responseString, type)
                submitServiceResponse?.let {
                    data.postValue(ApiSuccessResponse(submitServiceResponse))
                } ?: run {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })
        return mapApiResponseToResource(data)
    }

    /**
     * Same flow against createRequest, parsing the reply as CreateServiceResponse.
     */
    fun callCreateRequestApi(requestBody: String):
            LiveData<Resource<CreateServiceResponse>> {
        val data = MutableLiveData<ApiResponse<CreateServiceResponse>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("CourtsNewService", "createRequest"))
        Log.i("WLResourceRequest", "data: " + requestBody)
        val wlRequest = WLResourceRequest(URI(apiController.getPath("CourtsNewService", "createRequest")), "POST")
        wlRequest.timeout = 120000

        wlRequest.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseString = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseString)
                val type = object : TypeToken<CreateServiceResponse>() {}.type
                val gson = Gson()
                val submitServiceResponse = gson.fromJsonOrNull<CreateServiceResponse>(responseString, type)
                submitServiceResponse?.let {
                    data.postValue(ApiSuccessResponse(submitServiceResponse))
                } ?: run {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })
        return mapApiResponseToResource(data)
    }

    // Turns raw API responses into success or error resources.
    private fun <T> mapApiResponseToResource(source: LiveData<ApiResponse<T>>): LiveData<Resource<T>> {
        // MediatorLiveData forwards source values only while it has an active observer, so a
        // result posted earlier is delivered once something starts observing.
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
