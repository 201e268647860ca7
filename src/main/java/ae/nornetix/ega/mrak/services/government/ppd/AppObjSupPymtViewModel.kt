/*
 * Thin ViewModel that hands each payment request straight to AppObjSupPymtRepository and returns
 * the LiveData it produces, so the UI observes results without touching the repository. The only
 * value it adds is the current app language, supplied on the receipt lookup. Each call returns a
 * new LiveData that the caller must observe; a null value means the repository produced no
 * response.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class AppObjSupPymtViewModel(
    private val context: Context,
    private val repository: AppObjSupPymtRepository
) : ViewModel() {

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    fun callGetPaymentServiceDetails(
        alHamraServiceId: String,
        referenceId: String
    ): LiveData<PaymentReceiptResponse?> {
        // The language is read at call time, so a language switch applies to the next receipt
        // lookup without rebuilding the ViewModel.
        return repository.callGetPaymentServiceDetails(
            alHamraServiceId,
            referenceId,
            LanguageUtil.getLanguage()
        )
    }
}
