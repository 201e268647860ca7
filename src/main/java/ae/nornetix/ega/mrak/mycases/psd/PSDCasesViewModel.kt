/*
 * Gives fragments LiveData for the current and the history case lists. Both repository calls
 * receive the same encrypted request, built from the stored user and the app language.
 */
package ae.nornetix.ega.mrak.mycases.psd

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.CasesRequest
import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PSDCasesViewModel(private val repository: PSDRepository) : ViewModel() {

    fun getUserTransactions(): LiveData<MyCaseResponse?> {
        return repository.getUserTransactions(prepareRequest())
    }

    fun callGetUserTransactionsHistoryApi(): LiveData<MyCaseResponse?> {
        return repository.callGetUserTransactionsHistoryApi(prepareRequest())
    }

    /**
     * With no stored user the screen name is "", and a null from createEncryptedRequest also
     * becomes "", so the repository always gets a non-null string. The first CasesRequest argument
     * is always null.
     */
    private fun prepareRequest(): String {
        val screenName = LocalStore.getUser()?.screenName ?: ""
        val lang = LanguageUtil.getLanguage()

        return ApiRequestCreator.createEncryptedRequest(CasesRequest(null, screenName, lang)) ?: ""
    }

}
