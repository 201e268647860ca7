/*
 * Translates each ApiResponse from UploadFileListener into a Resource on the mediator that
 * callUploadFileApi returns. Success carries the parsed body and error carries the message.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class UploadFileObserver(
    val result: MediatorLiveData<Resource<PPDResponse<CaseTypeData>>>): Observer<ApiResponse<PPDResponse<CaseTypeData>>> {
    override fun onChanged(response: ApiResponse<PPDResponse<CaseTypeData>>) {

        // Setting value is fine here because MediatorLiveData invokes onChanged on the main
        // thread. Any other ApiResponse type leaves the result untouched.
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
