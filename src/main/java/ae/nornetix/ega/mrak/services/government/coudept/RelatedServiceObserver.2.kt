package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Converts related service responses into Resource values.
 */
class RelatedServiceObserver(private val result: MediatorLiveData<Resource<Any>>) :
    Observer<ApiResponse<Any>?> {
    override fun onChanged(response: ApiResponse<Any>?) {
        // Null or other response types leave result as it was; setting value relies on main-thread
        // delivery.
        when (response) {
            is ApiSuccessResponse -> result.value =
                Resource.success(response.body)

            is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
        }
    }
}
