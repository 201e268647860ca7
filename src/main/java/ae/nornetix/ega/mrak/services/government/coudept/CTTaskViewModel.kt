/*
 * Builds an encrypted task request from requestIdArg and asks the repository for the matching task
 * list. Set requestIdArg before calling, because the request reads it at call time.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTTaskRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CTTask
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CTTaskViewModel(private val context: Context, private val repository: CTTaskRepository) : ViewModel() {

    var requestIdArg = ""

    var taskCount = 0

    /**
     * Each call builds a new request and returns a new LiveData, so observers must attach to the
     * returned instance.
     */
    fun callGetTasksListByRequestApi(): LiveData<Resource<CourtsResponse<List<CTTask>>>> {
        return repository.callGetTasksListByRequestApi(prepareTaskFollowUpRequest())
    }

    private fun prepareTaskFollowUpRequest(): String {

        // Create task request object & set the request id
        val ctTaskRequest = CTTaskRequest()
        ctTaskRequest.requestId = requestIdArg

       // A null result from encryption is sent as an empty body.
       return ApiRequestCreator.createEncryptedRequest(ctTaskRequest) ?: ""
    }


}
