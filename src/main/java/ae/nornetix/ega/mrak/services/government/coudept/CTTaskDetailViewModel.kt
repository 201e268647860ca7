/*
 * Passes the task details request to CTTaskDetailRepository. Nothing is cached here, so every call
 * starts a new request and returns a new LiveData for the fragment to observe.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CTTaskDetailViewModel constructor(
    private val context: Context,
    private val repository: CTTaskDetailRepository
) : ViewModel() {

    fun callGetTaskDetailsApi(
        requestBody: String
    )
            : LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        return repository.callGetTaskDetailsApi(requestBody)
    }
}
