/*
 * Maps each ApiResponse that CreateCaseRequestListener posts into the Resource held by the
 * mediator the repository returned. Success carries the parsed body and error carries the message.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class CreateCaseRequestObserver(
    val result: MediatorLiveData<Resource<PPDResponse<CreateRequestD>>>): Observer<ApiResponse<PPDResponse<CreateRequestD>>> {
    override fun onChanged(response: ApiResponse<PPDResponse<CreateRequestD>>) {

        // Setting value directly relies on MediatorLiveData calling onChanged on the main thread.
        // Any ApiResponse that is neither subtype leaves the result unchanged.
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
