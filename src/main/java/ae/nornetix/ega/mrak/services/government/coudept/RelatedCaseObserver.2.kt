package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Forwards related case results into the mediator as a Resource.
 */
class RelatedCaseObserver(private val result: MediatorLiveData<Resource<Any>>) :
    Observer<ApiResponse<Any>?> {
    override fun onChanged(response: ApiResponse<Any>?) {
        // Null or other response types leave result unchanged; setting value requires the main
        // thread.
        when (response) {
            is ApiSuccessResponse -> result.value =
                Resource.success(response.body)

            is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
        }
    }
}
