/*
 * Gives the history screens LiveData for the payment list, transaction details and sending email
 * by delegating each call to PaymentHistoryRepository.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import ae.nornetix.ega.mrak.network.responses.history.TransactionDetailsResponse
import ae.nornetix.ega.mrak.network.responses.history.mail.MailResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PaymentHistoryViewModel(
        private val context: Context,
        private val repository: PaymentHistoryRepository) : ViewModel() {

    fun getHistoryData(apiRequest: String): LiveData<HistoryResponse?> {
        return repository.getHistoryPaymentData(apiRequest)
    }

    fun getTransactionDetailsData(refId: String, servId: String
    ): LiveData<TransactionDetailsResponse?> {
        // The app language is read from LanguageUtil on each call, so callers pass only the
        // reference and service ids.
        return repository.getTransactionDetailsData(LanguageUtil.getLanguage(), refId, servId)
    }

    fun postSendEmailApi(
        requestBody: String
    ): LiveData<MailResponse?> {
        return repository.postSendEmailApi(requestBody)
    }

}
