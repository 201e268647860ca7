/*
 * Turns each ApiResponse from DeleteFileListener into a success or error Resource on the mediator
 * returned by callDeleteFileApi.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class DeleteFileObserver(
    val result: MediatorLiveData<Resource<PPDResponse<Any>>>): Observer<ApiResponse<PPDResponse<Any>>> {
    override fun onChanged(response: ApiResponse<PPDResponse<Any>>) {

        // Assigning value relies on MediatorLiveData delivering onChanged on the main thread.
        // Other ApiResponse types leave the result as it was.
        when (response) {
            is ApiSuccessResponse -> {

                result.value = Resource.success(response.body)

            }

            is ApiErrorResponse -> {
                result.value = Resource.error(response.errorMessage)
            }
        };
    }

}
