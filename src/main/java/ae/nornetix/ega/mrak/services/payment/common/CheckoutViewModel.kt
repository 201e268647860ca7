/*
 * Gives checkout screens the payment save, receipt and invoice info calls, delegating each to
 * CheckoutRepository. The two calls that need a language read LanguageUtil.getLanguage() at call
 * time, so the current app language is sent; the save calls pass their request string untouched.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.network.responses.payment.ppd.InvoicePymtInfoResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.SingleMultiSavePymtResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CheckoutViewModel(private val repository: CheckoutRepository) : ViewModel() {

    fun callSinglePymtSaveServiceDetailsApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        return repository.callSinglePymtSaveServiceDetailsApi(pymtRequestStr)
    }
    fun  callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        return  repository.callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr)
    }
    /**
     * The return type is inferred from the repository as LiveData<PaymentReceiptResponse?>.
     */
    fun callGetPaymentServiceDetails(alHamraServiceId: String, referenceId: String) = repository.callGetPaymentServiceDetails(alHamraServiceId, referenceId, LanguageUtil.getLanguage())
    fun callGetInvoicePaymentInfoApi(invoiceNumber: String) : LiveData<InvoicePymtInfoResponse?>{
        return repository.callGetInvoicePaymentInfoApi(invoiceNumber,LanguageUtil.getLanguage())
    }
}
