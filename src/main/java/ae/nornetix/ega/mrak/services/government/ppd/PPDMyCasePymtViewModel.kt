/*
 * Forwards the payment calls for a case's payment screen to PPDMyCasePymtRepository and hands back
 * its LiveData unchanged, so the UI observes the repository's results directly.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PPDMyCasePymtViewModel (
    private val context: Context,
    private val repository: PPDMyCasePymtRepository
    ): ViewModel() {

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    fun callGetPaymentServiceDetails(alHamraServiceId: String, referenceId: String): LiveData<PaymentReceiptResponse?>{
        // The language is read from LanguageUtil when the call is made, so callers supply only the
        // service and reference IDs.
        return repository.callGetPaymentServiceDetails(alHamraServiceId, referenceId, LanguageUtil.getLanguage())
    }
}
