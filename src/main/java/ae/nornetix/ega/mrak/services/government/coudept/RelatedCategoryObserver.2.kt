package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Converts related category responses into Resource values.
 */
class RelatedCategoryObserver(private val result: MediatorLiveData<Resource<Any>>) :
    Observer<ApiResponse<Any>?> {
    override fun onChanged(response: ApiResponse<Any>?) {
        // Null or unmatched responses are ignored; the direct assignment relies on main-thread
        // observer calls.
        when (response) {
            is ApiSuccessResponse -> result.value =
                Resource.success(response.body)

            is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
        }
    }
}
