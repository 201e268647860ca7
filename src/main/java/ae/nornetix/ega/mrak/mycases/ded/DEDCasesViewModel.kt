package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ded.CustomerProfileRequest
import ae.nornetix.ega.mrak.network.request.ded.DEDMyCasesRequest
import ae.nornetix.ega.mrak.network.request.ded.DEDUserInfoRequest
import ae.nornetix.ega.mrak.network.responses.ded.DEDMyCasesResponseContent
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject

import android.content.Context

import androidx.lifecycle.LiveData

import com.google.gson.Gson

import java.net.URISyntaxException

/**
 * A view model class that extends BaseViewModel and links between ui/UI layer and repository.
 * @param repository takes in the repository class object to make the changes in the data
 */
class DEDCasesViewModel(private val context: Context, private val repository: DEDCasesRepository) : BaseViewModel(repository) {

    /**
     * A method used to get the application's customer requests data from the repository class.
     */
    fun callGetCustomerRequestsApi(): LiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>> =
            repository.callGetCustomerRequestsApi((prepareRequest()))

    /**
     * A method used to get the application's completed responses data from the repository class.
     */
    fun callGetCustomerCompletedRequestsApi(): LiveData<Resource<DEDResponse<List<DEDMyCasesResponseContent>>>> =
            repository.callGetCustomerCompletedRequestsApi((prepareRequest()))

    /**
     * Prepare the request object model and convert the same into string json.
     */
    private fun prepareRequest(): String {
        val request = DEDMyCasesRequest()
        // When no user or DED object is stored, customerId keeps the default set by
        // DEDMyCasesRequest and the request is still sent.
        LocalStore.user?.dedObject?.let { request.customerId = it.customerId }
        // The service expects a JSON array holding one request object, so the serialized object is
        // wrapped in square brackets by hand.
        return "[${Gson().toJson(request)}]"
    }

    /**
     * A method used to check the user's information from the repository class.
     */
    fun callCheckUserInfoApi(): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>> =
        repository.callCheckUserInfoApi(prepareCheckUserInfoApiRequest())

    /**
     * Prepare the request object model and convert the same into string json.
     */
    private fun prepareCheckUserInfoApiRequest(): String {
        val request = DEDUserInfoRequest()
        // The user's screen name is sent as the user name; with no signed-in user the field keeps
        // its default value.
        LocalStore.user?.let { request.userName = it.screenName }
        // Wrapped in a one-element JSON array, the same shape as the other requests in this class.
        return "[${Gson().toJson(request)}]"
    }

    /**
     * A method used to get the application's customer profile information from the repository class.
     */
    @Throws(URISyntaxException::class)
    fun callGetCustomerProfileApi(customerId: String): LiveData<Resource<DEDResponse<List<DEDObject>>>> =
    repository.callGetCustomerProfileApi((prepareGetCustomerProfileApiRequest(customerId)))

    /**
     * Prepare the request object model and convert the same into string json.
     */
    private fun prepareGetCustomerProfileApiRequest(customerId: String): String {
        val request = CustomerProfileRequest()
        request.customerId = customerId
        // The caller's customerId is used as given, with no check for empty text.
        return "[${Gson().toJson(request)}]"
    }

}
