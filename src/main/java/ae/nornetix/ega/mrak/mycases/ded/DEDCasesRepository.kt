/*
 * Fetches DED case lists, user info and the customer profile by posting a request string to
 * procedures of the DEDNewService adapter with the Worklight WLResourceRequest client. Each public
 * method passes its procedure name and reply type to callApiNew. callApiNew sends the POST and
 * posts an ApiResponse into a MutableLiveData once the callback fires. The public method then
 * wraps that LiveData in a MediatorLiveData that turns success into Resource.success and error
 * into Resource.error. The returned LiveData holds no value until the reply arrives, and the
 * mediator forwards values only while something observes it.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ded.DEDMyCasesResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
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

class DEDCasesRepository(private val apiController: DEDMobileFirstAPIController) : BaseRepository() {

    /**
     * Returns at once; the Resource appears later, after the POST to getCustomerRequests
     * completes, and only if the caller observes the returned LiveData.
     */
    fun callGetCustomerRequestsApi(dedMyCasesRequest: String): LiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>> {
        val response = callApiNew<DEDResponse<List<DEDMyCasesResponseContent>>>(
            "DEDNewService", "getCustomerRequests", dedMyCasesRequest)
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>>()
        // Success carries the parsed body and error carries only the message string, so callers
        // see failures as Resource.error with either the Worklight error text or "Unknown error".
        result.addSource(response) { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> result.value = Resource.success(apiResponse.body)
                is ApiErrorResponse -> result.value = Resource.error(apiResponse.errorMessage)
            }
        }
        return result
    }

    /**
     * Differs from callGetCustomerRequestsApi only in the procedure name
     * getCustomerCompletedRequests.
     */
    fun callGetCustomerCompletedRequestsApi(dedMyCasesRequest: String): LiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>> {
        val response = callApiNew<DEDResponse<List<DEDMyCasesResponseContent>>>(
            "DEDNewService", "getCustomerCompletedRequests", dedMyCasesRequest)
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>>()
        result.addSource(response) { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> result.value = Resource.success(apiResponse.body)
                is ApiErrorResponse -> result.value = Resource.error(apiResponse.errorMessage)
            }
        }
        return result
    }

    /**
     * Same flow as the case-list calls, with the reply parsed as a list of DEDUserInfoResponse.
     */
    fun callCheckUserInfoApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>> {
        val response = callApiNew<DEDResponse<List<DEDUserInfoResponse>>>(
            "DEDNewService", "checkDEDUserInfo", dedUserInfoRequest)
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>>()
        result.addSource(response) { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> result.value = Resource.success(apiResponse.body)
                is ApiErrorResponse -> result.value = Resource.error(apiResponse.errorMessage)
            }
        }
        return result
    }

    /**
     * Building the URI inside callApiNew can throw URISyntaxException synchronously, before any
     * LiveData is returned; the annotation exposes this to Java callers.
     */
    @Throws(URISyntaxException::class)
    fun callGetCustomerProfileApi(dedUserInfoRequest: String): LiveData<Resource<DEDResponse<List<DEDObject>>>> {
        val response = callApiNew<DEDResponse<List<DEDObject>>>(
            "DEDNewService", "getDEDCustomerProfile", dedUserInfoRequest)
        val result = MediatorLiveData<Resource<DEDResponse<List<DEDObject>>>>()
        result.addSource(response) { apiResponse ->
            when (apiResponse) {
                is ApiSuccessResponse -> result.value = Resource.success(apiResponse.body)
                is ApiErrorResponse -> result.value = Resource.error(apiResponse.errorMessage)
            }
        }
        return result
    }

    // Posts the request to the given adapter procedure and parses the JSON reply into T.
    private inline fun <reified T> callApiNew(adapterName: String, procedureName: String, data: String): LiveData<ApiResponse<T>> {
        // Starts empty; it gets exactly one value per call, from either onSuccess or onFailure.
        val responseData = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath(adapterName, procedureName))
        Log.i("WLResourceRequest", "data: $data")
        val request = WLResourceRequest(URI(apiController.getPath(adapterName, procedureName)), "POST")
        // Timeout is in milliseconds, so 120000 allows two minutes before the request fails.
        request.setTimeout(120000)
        // send returns immediately and the listener runs later, possibly off the main thread,
        // which is why both callbacks use postValue rather than setting value directly.
        request.send(apiController.getHashMap(data), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Reified T plus an anonymous TypeToken keeps the full generic type, e.g.
                // DEDResponse<List<DEDObject>>, so Gson fills nested lists with typed elements
                // instead of maps. A null or empty reply text gives null here, not an exception.
                val body: T? = Gson().fromJsonOrNull<T>(responseText, object : TypeToken<T>() {}.type)
                // Any body Gson could parse counts as success, even if its own fields report a
                // failure; only a null or unparseable reply becomes an error.
                if (body != null) {
                    responseData.postValue(ApiSuccessResponse(body))
                } else {
                    responseData.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null fail response or a null errorMsg both fall back to "Unknown error", so
                // observers always receive a non-null message.
                responseData.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })
        // Returned before the reply arrives; callers must observe it rather than read its value
        // directly.
        return responseData
    }
}
