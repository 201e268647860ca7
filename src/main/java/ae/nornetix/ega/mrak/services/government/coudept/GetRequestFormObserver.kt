/*
 * Converts each ApiResponse emitted by a listener's LiveData into a Resource on the mediator.
 * Success bodies become Resource.success and error messages become Resource.error.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class GetRequestFormObserver(private val result: MediatorLiveData<Resource<Any>>) :
    Observer<ApiResponse<Any>?> {
    override fun onChanged(response: ApiResponse<Any>?) {
        // A null response matches neither branch and leaves result untouched. Setting value
        // directly requires the main thread.
        when (response) {
            is ApiSuccessResponse -> result.value =
                Resource.success(response.body)

            is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
        }
    }
}
