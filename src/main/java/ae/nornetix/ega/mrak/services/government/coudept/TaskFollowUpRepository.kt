/*
 * Sends the task-list POST request through the MobileFirst client and exposes its outcome as
 * LiveData. The listener parses the reply with Gson and posts an ApiSuccessResponse or
 * ApiErrorResponse into a private MutableLiveData. A MediatorLiveData then maps that value into a
 * Resource for callers. The request starts as soon as the method is called, before anyone
 * observes, and each call makes a new request and new LiveData.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUp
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

open class TaskFollowUpRepository(private val ctApiController: CTMobileFirstAPIController) {
    fun callGetTaskListApi(requestBody: String) : LiveData<Resource<CourtsResponse<List<TaskFollowUp>>>>{
        val data = MutableLiveData<ApiResponse<CourtsResponse<List<TaskFollowUp>>>>()
        Log.i("WLResourceRequest", "url: " + ctApiController.getPath("CourtsJudgeService", "getTaskList"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(ctApiController.getPath("CourtsJudgeService", "getTaskList")), "POST")
        request.setTimeout(120000)
        request.send(ctApiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // A missing or unparseable body yields null here, and it is then reported as an
                // error rather than as a success with no data.
                val body: CourtsResponse<List<TaskFollowUp>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<List<TaskFollowUp>>>() {}.type)
                if (body != null) {
                    // postValue may be called from any thread, unlike setting value directly.
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null failure or a null message falls back to the same generic text used for an
                // unparseable body.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Maps the raw API response into a Resource for observers
        val result = MediatorLiveData<Resource<CourtsResponse<List<TaskFollowUp>>>>()
        // The mediator only forwards values while it has an active observer, and only the two
        // response types handled below set a value.
        result.addSource(data, Observer { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        })
        return result
    }
}
