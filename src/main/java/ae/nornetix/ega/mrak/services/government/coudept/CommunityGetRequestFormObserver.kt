package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Maps an ApiResponse into a Resource on the mediator; other ApiResponse subtypes leave the value
 * unchanged.
 */
class CommunityGetRequestFormObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

    override fun onChanged(response: ApiResponse<*>) {
        if (response is ApiSuccessResponse<*>)
            // Setting value directly requires the main thread, which holds because LiveData
            // dispatches observers there.
            result.value =
                Resource.success(
                    response.body
                )
        else if (response is ApiErrorResponse<*>)
            result.value = Resource.error(response.errorMessage)
    }
}
