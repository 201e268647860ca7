/*
 * Calls four CourtsJudgeService procedures over the MobileFirst WLResourceRequest client and
 * exposes each result as LiveData. Each public method passes the procedure name and request body
 * to callApiNew. That helper posts the request and later posts an ApiSuccessResponse or
 * ApiErrorResponse into a MutableLiveData. A MediatorLiveData then turns that response into
 * Resource.success or Resource.error. Results arrive asynchronously, and a MediatorLiveData only
 * forwards source values while it has an active observer, so callers must observe the returned
 * LiveData to receive anything.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AssignedTo
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
import ae.nornetix.ega.mrak.network.responses.coudept.TaskTypeAndSectionResponse
import ae.nornetix.ega.mrak.network.responses.coudept.Team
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
 * The controller builds each procedure path and turns the request body into the map that gets
 * sent.
 */
class NewTaskRepository(private val ctApiController: CTMobileFirstAPIController) {

    fun callGetTaskTypeAndSectionListApi(requestBody: String):
            LiveData<Resource<CourtsResponse<TaskTypeAndSectionResponse>>> {
        val data = callApiNew<CourtsResponse<TaskTypeAndSectionResponse>>(
            "CourtsJudgeService",
            "getTaskTypeAndSectionList",
            requestBody
        )
        val result = MediatorLiveData<Resource<CourtsResponse<TaskTypeAndSectionResponse>>>()
        // Only the success and error subtypes are handled, so any other ApiResponse value leaves
        // result unchanged.
        result.addSource(data) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    fun callGetTaskTeamListBySectionApi(requestBody: String):
            LiveData<Resource<CourtsResponse<List<Team>>>> {
        val data = callApiNew<CourtsResponse<List<Team>>>(
            "CourtsJudgeService",
            "getTaskTeamListBySection",
            requestBody
        )
        val result = MediatorLiveData<Resource<CourtsResponse<List<Team>>>>()
        // Same mapping as the other calls. A parsed body becomes Resource.success, and an error
        // message becomes Resource.error.
        result.addSource(data) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    fun callGetTaskAssignedToListByTeamApi(requestBody: String):
            LiveData<Resource<CourtsResponse<List<AssignedTo>>>> {
        val data = callApiNew<CourtsResponse<List<AssignedTo>>>(
            "CourtsJudgeService",
            "getTaskAssignedToListByTeam",
            requestBody
        )
        val result = MediatorLiveData<Resource<CourtsResponse<List<AssignedTo>>>>()
        result.addSource(data) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    fun callCreateTaskApi(requestBody: String):
            LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        val data = callApiNew<CourtsResponse<TaskFollowUpDetail>>(
            "CourtsJudgeService",
            "createTask",
            requestBody
        )
        val result = MediatorLiveData<Resource<CourtsResponse<TaskFollowUpDetail>>>()
        // createTask returns the created task's follow-up detail wrapped in the same
        // CourtsResponse envelope.
        result.addSource(data) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    // Posts the request to the adapter procedure and parses the JSON reply into T.
    private inline fun <reified T> callApiNew(
        requestPath: String,
        apiName: String,
        requestBody: String
    ): LiveData<ApiResponse<T>> {
        // Starts empty and gets exactly one value, from whichever listener callback fires.
        val data = MutableLiveData<ApiResponse<T>>()
        Log.i(TAG, "url: " + ctApiController.getPath(requestPath, apiName))
        Log.i(TAG, "data: $requestBody")
        // The URI comes from the same getPath call that was logged above, and the request is
        // always sent as POST.
        val request = WLResourceRequest(URI(ctApiController.getPath(requestPath, apiName)), "POST")
        // The timeout is in milliseconds, so 120000 allows two minutes before onFailure is
        // expected.
        request.setTimeout(120000)
        request.send(ctApiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d(TAG, "onSuccess: $responseText")
                // Because T is reified in this inline function, the anonymous TypeToken keeps the
                // full generic type, so a nested type such as CourtsResponse<List<Team>> is parsed
                // with its element type intact.
                val body: T? = Gson().fromJsonOrNull<T>(responseText, object : TypeToken<T>() {}.type)
                // A null parse result, such as from a missing response text, is reported as an
                // error instead of a success with no body.
                if (body != null) {
                    // postValue is used rather than setValue, because it can be called from a
                    // thread other than the main thread.
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse<T>("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // Falls back to "Unknown error" when the fail response or its message is null.
                data.postValue(ApiErrorResponse<T>(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e(TAG, "onFailure: $wlFailResponse")
            }
        })
        return data
    }

    companion object {
        /**
         * Every log line from these requests shares this tag.
         */
        private const val TAG = "WLResourceRequest"
    }

}
