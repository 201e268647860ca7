/*
 * Forwards each PSD payment request to MobileFirstAPIController unchanged and returns the
 * controller's LiveData as it is. It adds no caching, mapping or error handling of its own. The
 * class is open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.services.payment.psd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetailResponseWrapper

import androidx.lifecycle.LiveData

    open class PaymentPSDRepository(private val apiController: MobileFirstAPIController) {

        /**
         * Both the bill number and the language code come from the caller; PaymentPSDViewModel
         * supplies the language.
         */
        fun callGetAcctDetails(
            billNumber: String,
            appLanguage: String
        ): LiveData<BillDetailResponseWrapper?> {
            return apiController.callGetAcctDetails(
                billNumber, appLanguage
            )
        }

        fun callSavePSDPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> {
            return apiController.callSavePSDPaymentDetailsApi(paymentPSDDetailStr)
        }

        fun callGetPaymentServiceDetails(
            alHamraServiceId: String,
            referenceId: String, language: String
        ): LiveData<PaymentReceiptResponse?> {
            return apiController.callGetPaymentServiceDetails(
                alHamraServiceId,
                referenceId, language
            )
        }
    }
