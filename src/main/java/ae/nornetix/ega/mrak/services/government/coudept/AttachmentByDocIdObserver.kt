package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Maps the attachment response into a success or error Resource on the mediator.
 */
class AttachmentByDocIdObserver(private val result: MediatorLiveData<Any>) : Observer<ApiResponse<*>> {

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
