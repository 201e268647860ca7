package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Converts the follow-up ApiResponse into a Resource; any other subtype changes nothing.
 */
class FollowUpStatusObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

    override fun onChanged(response: ApiResponse<*>) {
        if (response is ApiSuccessResponse<*>)
            result.value =
                Resource.success(
                    response.body
                )
        else if (response is ApiErrorResponse<*>)
            result.value = Resource.error(response.errorMessage)
    }
}
