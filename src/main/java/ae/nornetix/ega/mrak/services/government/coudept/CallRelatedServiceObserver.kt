/*
 * Turns each ApiResponse this observer receives into a Resource on the MediatorLiveData it was
 * given. A success body becomes Resource.success and an error message becomes Resource.error.
 * Setting value directly is allowed here because LiveData observers run on the main thread.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class CallRelatedServiceObserver(private val result: MediatorLiveData<Resource<Any?>>) :
    Observer<ApiResponse<Any>> {

    /**
     * A response that is neither success nor error changes nothing, so the previous Resource stays
     * visible to observers of result.
     */
    override fun onChanged(response: ApiResponse<Any>) {
        if (response is ApiSuccessResponse<*>) {
            result.value = Resource.success(response.body)
        } else if (response is ApiErrorResponse<*>) {
            result.value = Resource.error(response.errorMessage)
        }
    }
}
