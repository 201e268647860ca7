package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Copies each network result into the mediator as a Resource, so the screen only ever sees success
 * with a body or error with a message.
 */
internal class FileTypeObserver(private val result: MediatorLiveData<Resource<Any>>) : Observer<ApiResponse<*>?> {
    override fun onChanged(response: ApiResponse<*>?) {

        // A null response, or any subtype besides success and error, matches no branch and leaves
        // the last value unchanged.
        when(response) {
            is ApiSuccessResponse -> result.setValue(Resource.success(response.body))
            is ApiErrorResponse -> result.setValue(Resource.error(response.errorMessage))
        }
    }
}
