/*
 * Builds JSON request bodies for the DED user-info, customer-profile and pending-payment calls and
 * passes them to the repository, which returns LiveData of Resource-wrapped DEDResponse lists.
 * Each public call method pairs with a private prepare method. That method fills a request object,
 * serializes it with Gson and wraps it in square brackets, so every body is a one-element JSON
 * array. The view model holds no fields beyond the injected context and repository, so calls can
 * be made in any order.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ded.CustomerProfileRequest
import ae.nornetix.ega.mrak.network.request.ded.DEDPendingPymtRequest
import ae.nornetix.ega.mrak.network.request.ded.DEDUserInfoRequest
import ae.nornetix.ega.mrak.network.responses.ded.DEDResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData

import com.google.gson.Gson

import java.net.URISyntaxException

class DEDMyPaymentsViewModel (private val context: Context, private val repository: DEDMyPaymentsRepository) : BaseViewModel(repository) {

    @Throws(URISyntaxException::class)
    fun callCheckUserInfoApi(): LiveData<Resource<DEDResponse<List<DEDUserInfoResponse>>>> {
        // Takes no arguments because the user name comes from the locally stored user.
        val request = prepareCheckUserInfoApiRequest()
        return repository.callCheckUserInfoApi(request)
    }

    @Throws(URISyntaxException::class)
    fun callGetCustomerProfileApi(customerId: String): LiveData<Resource<DEDResponse<List<DEDObject>>>> {
        val request = prepareGetCustomerProfileApiRequest(customerId)
        return repository.callGetCustomerProfileApi(request)
    }

    /**
     * Both overloads go to the same repository endpoint and differ only in whether a request
     * number is set.
     */
    fun callGetDEDPendingPaymentsApi(bpNumber: String): LiveData<Resource<DEDResponse<List<PendingInvoice>>>> {
        val request = prepareRequest(bpNumber)
        return repository.callGetDEDPendingPaymentsApi(request)
    }

    fun callGetDEDPendingPaymentsApi(bpNumber: String, requestNumber: String): LiveData<Resource<DEDResponse<List<PendingInvoice>>>> {
        val request = prepareRequest(bpNumber, requestNumber)
        return repository.callGetDEDPendingPaymentsApi(request)
    }

    private fun prepareCheckUserInfoApiRequest(): String {
        val userInfoRequest = DEDUserInfoRequest()
        // When no user is stored, the block is skipped and the request keeps DEDUserInfoRequest's
        // default userName.
        LocalStore.getUser()?.apply {
            userInfoRequest.userName = screenName
        }
        // A serialized object {...} becomes [{...}], a single-element array.
        return "[${Gson().toJson(userInfoRequest)}]"
    }

    private fun prepareGetCustomerProfileApiRequest(customerId: String):String {
        val request = CustomerProfileRequest()
        request.customerId = customerId
        return "[${Gson().toJson(request)}]"
    }

    private fun prepareRequest(bpNumber: String): String {
        val request = DEDPendingPymtRequest()
        request.bpNumber = bpNumber
        // The language is read on each call, so a request made after a language switch carries the
        // new language.
        request.lang = LanguageUtil.getLanguage()
        return "[${Gson().toJson(request)}]"
    }

    private fun prepareRequest(bpNumber: String, requestId: String): String {
        val request = DEDPendingPymtRequest()
        request.bpNumber = bpNumber
        // The requestId parameter fills the request's requestNumber field.
        request.requestNumber = requestId
        request.lang = LanguageUtil.getLanguage()
        return "[${Gson().toJson(request)}]"
    }
}
