/*
 * Sends two POST calls to the PPCaseService adapter through the MobileFirst client and returns
 * each result as LiveData. getUserMyCases fetches the case list, and getServiceListForCase fetches
 * the services of one case. Both methods follow the same pipeline. They build the URI with
 * apiController.getPath and send the request string as parameters from apiController.getHashMap.
 * The listener then parses the reply and posts an ApiResponse into a MutableLiveData, which a
 * MediatorLiveData maps to a Resource success or error. Each call makes its own LiveData pair and
 * request, so calls share no state.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCases
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.PPDMyCaseDetail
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
 * The repository class to fetch the user's PPD cases and their details from the case service.
 */
open class PPDMyCasesRepository(private val apiController: MobileFirstAPIController) {


    /**
     * Returns at once; the LiveData gets its single value only when the asynchronous request
     * finishes or fails.
     */
    fun callGetUserMyCases(ppdMyCasesRequest: String): LiveData<Resource<PPDResponse<PPDMyCases>>> {
        val apiResponse = MutableLiveData<ApiResponse<PPDResponse<PPDMyCases>>>()
        val url: URI = URI(apiController.getPath(
            "PPCaseService",
            "getUserMyCases"))
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $ppdMyCasesRequest")

        val request = WLResourceRequest(url, WLResourceRequest.POST)
        // The timeout is in milliseconds: 120000 gives two minutes.
        request.timeout = 120000

        // postValue is used in both callbacks because it can be called from any thread, while
        // setValue needs the main thread.
        request.send(apiController.getHashMap(ppdMyCasesRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Gson returns null for null or empty text, and malformed JSON is caught as null;
                // the else branch reports both as "Unknown error".
                val body: PPDResponse<PPDMyCases>? = Gson().fromJsonOrNull(
                    responseText, object : TypeToken<PPDResponse<PPDMyCases>>() {}.type
                )
                if (body != null) {
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null failure object or a null message falls back to "Unknown error".
                apiResponse.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // The mapping runs only while the returned LiveData has an active observer. Because
        // apiResponse keeps its last value, a reply that arrives before anyone observes is still
        // delivered when an observer attaches. A response that is neither of the two matched types
        // leaves the result without a value.
        val myCasesResult = MediatorLiveData<Resource<PPDResponse<PPDMyCases>>>()

        myCasesResult.addSource(apiResponse) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    myCasesResult.value = Resource.success(response.body)
                }
                is ApiErrorResponse -> {
                    myCasesResult.value = Resource.error(response.errorMessage)
                }
            }
        }
        return myCasesResult
    }

    /**
     * Same pipeline as callGetUserMyCases, but it targets getServiceListForCase and parses the
     * body as PPDMyCaseDetail.
     */
    fun callGetUserMyCasesDetails(ppdMyCasesDetailsRequest: String): LiveData<Resource<PPDResponse<PPDMyCaseDetail>>> {
        val apiResponse = MutableLiveData<ApiResponse<PPDResponse<PPDMyCaseDetail>>>()
        val url: URI = URI(apiController.getPath(
            "PPCaseService",
            "getServiceListForCase"))
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $ppdMyCasesDetailsRequest")

        val request = WLResourceRequest(url, WLResourceRequest.POST)
        request.timeout = 120000

        request.send(apiController.getHashMap(ppdMyCasesDetailsRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // A null result from the parse is reported as "Unknown error", exactly as in the
                // case list call.
                val body: PPDResponse<PPDMyCaseDetail>? = Gson().fromJsonOrNull(
                    responseText, object : TypeToken<PPDResponse<PPDMyCaseDetail>>() {}.type
                )
                if (body != null) {
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                apiResponse.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        val myCasesDetailsResult = MediatorLiveData<Resource<PPDResponse<PPDMyCaseDetail>>>()

        myCasesDetailsResult.addSource(apiResponse) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    myCasesDetailsResult.value = Resource.success(response.body)
                }
                is ApiErrorResponse -> {
                    myCasesDetailsResult.value = Resource.error(response.errorMessage)
                }
            }
        }
        return myCasesDetailsResult
    }
}
