/*
 * Sends POST requests to the CourtsNewService adapter, either to fetch a request form or to submit
 * a request, and turns the replies into Resource values that callers observe. Each public method
 * gets a LiveData of ApiResponse from callApiNew. It wraps that in a MediatorLiveData, which maps
 * success to Resource.success with the parsed body and errors to Resource.error with the message.
 * callApiNew builds the URL through apiController, sends the body and posts the outcome from the
 * request callbacks. The returned LiveData therefore stays empty until the server answers or the
 * call fails.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CTSubmitServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.RequestFormResponse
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
import java.net.URISyntaxException

class ServiceNameRepository(private val apiController: CTMobileFirstAPIController) {

    /**
     * The request is sent before this returns. The mediator only forwards the mapped result while
     * the returned LiveData has an active observer, because MediatorLiveData observes its sources
     * only when active.
     */
    @Throws(URISyntaxException::class)
    fun callGetRequestFormApi(requestBody: String): LiveData<Resource<RequestFormResponse>> {
        val apiResponse = callApiNew<RequestFormResponse>("CourtsNewService", "getRequestForm", requestBody)
        val result = MediatorLiveData<Resource<RequestFormResponse>>()
        // The response is re-emitted as a Resource. An ApiResponse that is neither success nor
        // error sets no value.
        result.addSource(apiResponse) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    /**
     * Works the same way as callGetRequestFormApi, but for the submitRequest procedure and its
     * response type.
     */
    @Throws(URISyntaxException::class)
    fun callSubmitRequestApi(requestBody: String): LiveData<Resource<CTSubmitServiceResponse>> {
        val apiResponse = callApiNew<CTSubmitServiceResponse>("CourtsNewService", "submitRequest", requestBody)
        val result = MediatorLiveData<Resource<CTSubmitServiceResponse>>()
        result.addSource(apiResponse) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    /**
     * Posts [requestBody] to the given adapter procedure and delivers the parsed response.
     */
    @Throws(URISyntaxException::class)
    private inline fun <reified T> callApiNew(adapter: String, procedure: String, requestBody: String): LiveData<ApiResponse<T>> {
        // postValue can be called from any thread, so either listener callback can deliver into
        // this LiveData.
        val data = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath(adapter, procedure))
        Log.i("WLResourceRequest", "data: " + requestBody)
        // URI construction throws URISyntaxException for a malformed path, which the @Throws
        // annotations on the public methods pass on to callers.
        val request = WLResourceRequest(URI(apiController.getPath(adapter, procedure)), "POST")
        // 120000 ms is a two-minute timeout.
        request.setTimeout(120000)
        // Sending is asynchronous, so data is returned at once and filled in later by one of the
        // two callbacks below.
        request.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // The anonymous TypeToken subclass captures reified T, so parsing targets the
                // caller's concrete response type. A null result is reported as an
                // ApiErrorResponse, which means a success always carries a non-null body.
                val body: T? = Gson().fromJsonOrNull<T>(responseText, object : TypeToken<T>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A missing failure response or message falls back to "Unknown error", so callers
                // always receive a non-null message.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })
        return data
    }

}
