/*
 * A ViewModel that exposes payment-detail lookups and fills in the app language itself, so callers
 * supply only the service and reference IDs.
 */
package ae.nornetix.ega.mrak.services.common

import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PymtDetailViewModel(
        private val repository: PymtDetailRepository,
) : ViewModel() {

 fun callGetPaymentServiceDetails(
     alHamraServiceId: String,
     referenceId: String
): LiveData<PaymentReceiptResponse?> {
    // The language is read on each call, so a language change takes effect on the next lookup.
    return repository.callGetPaymentServiceDetails(alHamraServiceId, referenceId, LanguageUtil.getLanguage())
}

}
