/*
 * Builds the JSON request strings for the two DED profile calls and passes them to DEDRepository,
 * returning its LiveData unchanged. Each request is one object serialized with Gson and wrapped in
 * square brackets, which gives a one-element JSON array string.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ded.CustomerProfileRequest
import ae.nornetix.ega.mrak.network.request.ded.DEDUserInfoRequest
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson

class DEDViewModel(
    private val context: Context,
    private val repository: DEDRepository
) : ViewModel() {

    fun callCheckUserInfoApi(): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>> > {
        return repository.callCheckUserInfoApi(prepareRequest())
    }

    /**
     * The return type is nullable, although the repository always returns a non-null LiveData.
     */
    fun callGetCustomerProfileApi(customerId: String): LiveData<Resource<DEDResponse<List<DEDObject>>>>?  {
        return repository.callGetCustomerProfileApi(prepareGetCustomerProfileApiRequest(customerId))
    }

    private fun prepareRequest(): String {
        var request = DEDUserInfoRequest()
        // If no user is stored, userName keeps whatever default DEDUserInfoRequest gives it.
        LocalStore.getUser()?.let {
            request.userName = it.screenName
        }
        // Gson's object text, such as {...}, becomes [{...}], a one-element array.
        return "[" + Gson().toJson(request) + "]"
    }

    private fun prepareGetCustomerProfileApiRequest(customerId: String): String {
        var request = CustomerProfileRequest()
        request.customerId = customerId
        return "[" + Gson().toJson(request) + "]"
    }
}
