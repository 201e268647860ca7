package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * This class is used to receive response from repository class API call
 * @param result LiveData object which holds the authorization codes result
 */
class AuthCodeObserver(private val result: MediatorLiveData<Resource<CourtsResponse<List<AuthCode>>>>) :
    Observer<ApiResponse<CourtsResponse<List<AuthCode>>>> {
    /**
     * This function is used to react changes of LiveData object like always hold reference to LiveData result
     * @param response ApiResponse object which have response for the API call
     * @return This function don't have any return type
     */
    override fun onChanged(response: ApiResponse<CourtsResponse<List<AuthCode>>>?) {
        // Any other ApiResponse subtype or a null value is ignored and leaves the previous result
        // in place.
        if (response is ApiSuccessResponse) {
            // Runs on the main thread through the mediator, so setting value directly is allowed
            // here.
            result.value = Resource.success(response.body)
        } else if (response is ApiErrorResponse) {
            result.value = Resource.error(response.errorMessage)
        }
    }
}
