/*
 * Gives screens the PSD bill lookup, payment save and receipt calls, passing each one on to
 * PaymentPSDRepository. For the lookup and receipt calls it reads the app language from
 * LanguageUtil at the moment of the call. Because of that, a language change applies to the next
 * request without recreating the view model.
 */
package ae.nornetix.ega.mrak.services.payment.psd

import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetailResponseWrapper
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

    class PaymentPSDViewModel(private val repository: PaymentPSDRepository) : ViewModel() {

        fun callGetAcctDetails(billNumber: String): LiveData<BillDetailResponseWrapper?> {
            return repository.callGetAcctDetails(billNumber, LanguageUtil.getLanguage())
        }

        /**
         * The payment detail arrives as an already serialized string and, unlike the other two
         * calls, is sent without a language.
         */
        fun callSavePSDPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> {
            return repository.callSavePSDPaymentDetailsApi(paymentPSDDetailStr)
        }

        fun callGetPaymentServiceDetails(
            alHamraServiceId: String,
            referenceId: String
        ): LiveData<PaymentReceiptResponse?> {
            return repository.callGetPaymentServiceDetails(
                alHamraServiceId,
                referenceId, LanguageUtil.getLanguage()
            )
        }
    }
