/*
 * Forwards each PSD payment call unchanged to MobileFirstAPIController and returns its LiveData,
 * so the view model never uses the controller directly. Results are nullable, and a null value is
 * what the fragment treats as a failed call. The class is open and receives its controller through
 * the constructor.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDReqPymtDetailResponse

import androidx.lifecycle.LiveData

open class PSDReqPymtRepository(
    private val apiController: MobileFirstAPIController
) {
    fun callGetPSDCustTransactionsApi(
        transactionId: String,
        emiratesId: String,
        lang: String
    ): LiveData<PSDReqPymtDetailResponse?> {
        return apiController.callGetPSDCustTransactionsApi(transactionId, emiratesId, lang)
    }

    /**
     * Takes the request string already encrypted by the caller.
     */
    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String)
            : LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    fun callGetPaymentServiceDetails(
        alHamraServiceId: String, referenceId: String,
        language: String
    ): LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId, referenceId, language)
    }
}
