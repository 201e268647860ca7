/*
 * Exposes the repository's two fine-payment calls to the screen unchanged and holds no state of
 * its own. The LiveData each call returns comes from the repository, so callers observe that
 * returned object rather than any field here.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MyFineDetailViewModel(private val repository: MyFineDetailRepository) : ViewModel() {

    fun callGetEServiceCodeDetailsApi(productId: String):LiveData<ServicePymtDetailResponse?>{
        return repository.callGetEServiceCodeDetailsApi(productId)
    }

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String):LiveData<PaymentDetailResponse?>{
        return repository.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }
}
