/*
 * Gives the fragment access to the PSD payment calls; the fragment obtains it through Koin's
 * viewModel delegate. It holds no state of its own, and each method asks PSDReqPymtRepository for
 * a fresh LiveData. The transaction lookup and payment receipt calls add the current app language
 * from LanguageUtil, so callers pass only ids. The save call passes the encrypted request string
 * through unchanged.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDReqPymtDetailResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PSDReqPymtViewModel(
    private val repository: PSDReqPymtRepository
) : ViewModel() {

    fun callGetPSDCustTransactionsApi(
        transactionId: String,
        emiratesId: String
    ): LiveData<PSDReqPymtDetailResponse?> {
        return repository.callGetPSDCustTransactionsApi(
            transactionId,
            emiratesId,
            LanguageUtil.getLanguage()
        )
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String)
            : LiveData<PaymentDetailResponse?> {
        return repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    fun callGetPaymentServiceDetails(
        alHamraServiceId: String,
        referenceId: String
    ): LiveData<PaymentReceiptResponse?> {
        return repository.callGetPaymentServiceDetails(
            alHamraServiceId,
            referenceId,
            LanguageUtil.getLanguage()
        )
    }
}
