/*
 * Maps ApiResponse values from the request-type LiveData onto a MediatorLiveData of Resource,
 * forwarding either the parsed body or the error message.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class RequestTypeObserver(private val result: MediatorLiveData<Resource<Any>>) :
    Observer<ApiResponse<Any>?> {
    override fun onChanged(response: ApiResponse<Any>?) {
        // With no else branch, a null emission produces no new Resource and observers keep the
        // previous state.
        when (response) {
            is ApiSuccessResponse -> result.value =
                Resource.success(response.body)

            is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
        }
    }
}
