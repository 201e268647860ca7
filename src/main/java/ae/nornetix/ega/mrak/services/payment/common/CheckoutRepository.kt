/*
 * Forwards checkout payment calls to the MobileFirstAPIController given at construction and
 * returns its LiveData unchanged. Single and multi-invoice saves each take one prebuilt request
 * string and yield the same SingleMultiSavePymtResponse type, so callers read both results the
 * same way. The receipt and invoice info calls need the caller to pass the language.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.InvoicePymtInfoResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.SingleMultiSavePymtResponse

import androidx.lifecycle.LiveData

open class CheckoutRepository constructor(  private val apiController: MobileFirstAPIController ){

    fun callSinglePymtSaveServiceDetailsApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        return apiController.callSinglePymtSaveServiceDetailsApi(pymtRequestStr)
    }
    fun callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        return apiController.callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr)
    }
    /**
     * Same controller call as the Al Hamra receipt lookup; the id is passed through as the service
     * id.
     */
    fun callGetPaymentServiceDetails(alHamraServiceId: String,
                                     referenceId: String,
                                     language: String): LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId,referenceId,language)
    }
    fun callGetInvoicePaymentInfoApi(invoiceNumber: String,language: String): LiveData<InvoicePymtInfoResponse?> {
        return apiController.callGetInvoicePaymentInfoApi(invoiceNumber,language)
    }
}
