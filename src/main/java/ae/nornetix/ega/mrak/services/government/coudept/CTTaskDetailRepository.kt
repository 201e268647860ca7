/*
 * Fetches one task's details from CourtsJudgeService getTaskDetails as a POST through the
 * MobileFirst WLResourceRequest. The body is turned into request parameters by
 * CTMobileFirstAPIController. The callback posts the raw ApiResponse into a MutableLiveData, and a
 * MediatorLiveData converts it into a Resource for the caller.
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
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI

open class CTTaskDetailRepository(
    private val ctApiController: CTMobileFirstAPIController
) {

    fun callGetTaskDetailsApi(
        requestBody: String
    )
            : LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        val data = MutableLiveData<ApiResponse<CourtsResponse<TaskFollowUpDetail>>>()
        Log.i("WLResourceRequest", "url: " + ctApiController.getPath("CourtsJudgeService", "getTaskDetails"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(
            URI(ctApiController.getPath("CourtsJudgeService", "getTaskDetails")),
            "POST"
        )
        // The timeout is in milliseconds, so 120000 allows two minutes.
        request.setTimeout(120000)
        // The listener callbacks may run off the main thread, which is why they use postValue
        // rather than setValue.
        request.send(ctApiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Text that Gson cannot parse, or a null response text, gives a null body, which
                // is reported as "Unknown error".
                val body: CourtsResponse<TaskFollowUpDetail>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<TaskFollowUpDetail>>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // Uses the MobileFirst error message when there is one, and "Unknown error"
                // otherwise.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response into a Resource for the UI
        val result = MediatorLiveData<Resource<CourtsResponse<TaskFollowUpDetail>>>()
        // The MutableLiveData keeps its last value, so a response that arrives before anyone
        // observes the result is still delivered once an observer attaches. ApiResponse types
        // other than these two produce no Resource.
        result.addSource(data, Observer { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        })
        return result
    }
}
