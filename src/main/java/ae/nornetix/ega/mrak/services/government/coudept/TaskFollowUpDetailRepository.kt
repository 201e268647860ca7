/*
 * Sends a task-details request through the Worklight client and hands the outcome back as LiveData
 * of Resource. The body string is turned into parameters by the controller's getHashMap and posted
 * to the CourtsJudgeService getTaskDetails path. The listener callbacks put an ApiSuccessResponse
 * or ApiErrorResponse into a private MutableLiveData. A MediatorLiveData then maps that value into
 * Resource success or error for observers.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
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

class TaskFollowUpDetailRepository(
    private val ctApiController: CTMobileFirstAPIController
) {

    /**
     * Returns at once, before the request finishes. The value arrives only after a callback posts
     * it and while the returned LiveData has an active observer, because MediatorLiveData forwards
     * its sources only when it is active.
     */
    fun callGetTaskDetailsApi(
        requestBody: String
    ): LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<TaskFollowUpDetail>>>()
        Log.i("WLResourceRequest", "url: " + ctApiController.getPath("CourtsJudgeService", "getTaskDetails"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(
            URI(ctApiController.getPath("CourtsJudgeService", "getTaskDetails")),
            "POST"
        )
        // Timeout in milliseconds, so 120000 means two minutes.
        request.setTimeout(120000)
        request.send(ctApiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Any null result, including one from a null responseText, becomes a generic error
                // rather than an exception.
                val body: CourtsResponse<TaskFollowUpDetail>? = Gson().fromJsonOrNull(
                    responseText,
                    object : TypeToken<CourtsResponse<TaskFollowUpDetail>>() {}.type
                )
                if (body != null) {
                    // postValue is used because it can be called from any thread, and the listener
                    // callbacks are not guaranteed to run on the main thread.
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // Uses "Unknown error" when either the fail response or its message is null.
                apiResponse.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response into a Resource for the UI
        val result = MediatorLiveData<Resource<CourtsResponse<TaskFollowUpDetail>>>()
        // No loading state is ever emitted, so observers get nothing until a callback fires.
        // ApiResponse values of any other subtype are ignored.
        result.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

}
