/*
 * Builds encrypted request bodies for the two payment searches and passes them to the repository.
 * Callers set customerNum or reqNum before calling the matching method, because each request reads
 * the field at call time. Each request also carries the stored user's ID and the current language.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.payment.dca.CompanyIdRequest
import ae.nornetix.ega.mrak.network.request.payment.dca.RequestIdRequest
import ae.nornetix.ega.mrak.network.responses.payment.dca.PymtCompanyIDResponse
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class DCAPymtViewModel(
    private val repository: DCAPymtRepository
) : ViewModel() {

    /**
     * Read once when the ViewModel is created; a user change afterwards is not picked up here.
     */
    val user: User? = LocalStore.getUser()
    /**
     * Starts empty; if it is not set first, an empty customer number goes into the request.
     */
    var customerNum: String = ""
    var reqNum: String = ""

    fun callGetCompanyOpenInvoices(): LiveData<PymtCompanyIDResponse?> {
        return repository.callGetCompanyOpenInvoices(prepareGetCompanyOpenInvoices())
    }

    private fun prepareGetCompanyOpenInvoices(): String {
        return ApiRequestCreator.createEncryptedRequest(
            CompanyIdRequest().apply {
                this.customerNo = customerNum
                this.userId = this@DCAPymtViewModel.user?.userId
                this.lang = LanguageUtil.getLanguage()
            }
        ).orEmpty()
    }

    fun callGetRequestDetails(): LiveData<PymtCompanyIDResponse?> {
        return repository.callGetRequestDetails(prepareGetRequestDetails())
    }

    private fun prepareGetRequestDetails(): String {
        return ApiRequestCreator.createEncryptedRequest(
            RequestIdRequest().apply {
                this.requestNo = reqNum
                // With no stored user, userId is null.
                this.userId = this@DCAPymtViewModel.user?.userId
                this.lang = LanguageUtil.getLanguage()
            }
        ).orEmpty()
    }
}
