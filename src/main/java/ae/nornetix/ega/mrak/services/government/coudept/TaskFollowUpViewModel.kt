/*
 * Builds the encrypted task-list request for the stored user and hands it to the repository,
 * returning the repository's LiveData.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.TaskFollowUpRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUp
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TaskFollowUpViewModel(private val context: Context, private val repository: TaskFollowUpRepository) : ViewModel(){
    fun callGetTaskListApi() : LiveData<Resource<CourtsResponse<List<TaskFollowUp>>>> {
        return repository.callGetTaskListApi(prepareTaskFollowUpRequest())
    }
    private fun prepareTaskFollowUpRequest(): String {
        val request = TaskFollowUpRequest()
        // With no stored user the request is still built, carrying an empty bpNumber.
        request.bpNumber = LocalStore.user?.bpNumber?: ""
        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(request)
        // A null encryption result becomes an empty body, which the repository still sends.
        return encryptedRequest ?: ""
    }
}
