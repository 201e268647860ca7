package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTAuthCodeRequest
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CTDeptViewModel(
    private val context: Context,
    private val repository: CTDeptRepository,
) : ViewModel() {
    /**
     * This function is used for making network call to get the authorization codes
     * @return Inform about network status and data on success
     */
    fun callGetAuthorizationCodeApi(): LiveData<Resource<CourtsResponse<List<AuthCode>>>> {
        // The request is rebuilt on every call, so it picks up the currently stored user.
        val request = prepareRequest()
        return repository.callGetAuthorizationCodeApi(request)
    }

    /**
     * This function is used for prepare the authorization code request Object as encrypted String for making network call
     * @return encrypted request with the user's BP number, or empty String
     */
    private fun prepareRequest(): String{
        val request = CTAuthCodeRequest()
        val user = LocalStore.getUser()
        // With no stored user the BP number is sent as null rather than failing here.
        request.bpNumber = user?.bpNumber
        // If encryption yields null, an empty string is still sent, and the server's reply decides
        // the outcome.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
