/*
 * Exposes the two payment calls to CTReqPymtDetailFragment by delegating straight to
 * CTReqPymtRepository. It caches nothing, so every call from the fragment reaches the repository
 * again, and the fragment observes the LiveData that comes back.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CTReqPymtViewModel(private val repository: CTReqPymtRepository) : ViewModel() {
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> =
        repository.callGetEServiceCodeDetailsApi(requestBody)

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> =
        repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
}
