/*
 * Fetches the task list for a request through the courts API controller and turns each raw API
 * reply into a Resource that the UI can observe. The caller supplies the request body as a
 * ready-made string, and the service and method names are fixed here.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CTTask
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

open class CTTaskRepository(private val ctApiController: CTMobileFirstAPIController) {

    fun callGetTasksListByRequestApi(requestBody: String): LiveData<Resource<CourtsResponse<List<CTTask>>>> {

        val apiResponse = ctApiController.callApiNew<CourtsResponse<List<CTTask>>>(
            requestBody,
            "CourtsJudgeService",
            "getTasksListByRequest"
        )

        // Map the raw API response to a Resource for the UI
        val result = MediatorLiveData<Resource<CourtsResponse<List<CTTask>>>>()
        // A MediatorLiveData only watches its sources while it has an active observer, so no reply
        // is mapped until the UI subscribes. Responses that are neither success nor error leave
        // the value unchanged.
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
