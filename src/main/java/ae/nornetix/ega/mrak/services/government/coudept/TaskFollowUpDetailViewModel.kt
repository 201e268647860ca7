/*
 * Builds an encrypted task-details request from taskIdArg and passes it to the repository,
 * returning the repository's LiveData unchanged. taskIdArg must be set before
 * callGetTaskDetailsApi is called, otherwise an empty id is sent.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.TaskFollowUpDetailRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TaskFollowUpDetailViewModel(
    private val context: Context,
    private val repository: TaskFollowUpDetailRepository
) :
    ViewModel() {
    var taskIdArg = ""
    fun callGetTaskDetailsApi(): LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        val encRequest = prepareRequest()
        return repository.callGetTaskDetailsApi(requestBody = encRequest)
    }

    private fun prepareRequest(): String {
        val request = TaskFollowUpDetailRequest().apply {
            taskId = taskIdArg
        }

        // If encryption returns null, an empty string is sent as the body and the call still goes
        // ahead.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
