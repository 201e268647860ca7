/*
 * Converts each ApiResponse that the case-details listener posts into a Resource on the mediator
 * returned by callGetCaseDetailsApi. The parsed body goes to success and the message goes to
 * error.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class GetCaseDetailsObserver(
    val result: MediatorLiveData<Resource<PPDResponse<CaseDetailsResults>>>): Observer<ApiResponse<PPDResponse<CaseDetailsResults>>> {
    override fun onChanged(response: ApiResponse<PPDResponse<CaseDetailsResults>>) {

        // A direct value assignment is valid because MediatorLiveData calls onChanged on the main
        // thread. ApiResponse types other than these two change nothing.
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
