/*
 * Passes each encrypted request string from the fragment straight to DEDCaseDetailRepository and
 * returns the repository's LiveData unchanged. The fragment observes that LiveData, and a null
 * value means the call failed.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse

import android.content.Context

import androidx.lifecycle.LiveData

class DEDCaseDetailViewModel(private val context: Context, private val repository: DEDCaseDetailRepository) : BaseViewModel(repository) {

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }
}
