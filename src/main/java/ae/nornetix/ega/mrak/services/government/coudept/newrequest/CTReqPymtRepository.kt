/*
 * Forwards the payment-settings call and the payment-save call to MobileFirstAPIController and
 * hands back its LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse

import androidx.lifecycle.LiveData

/**
 * Open so it can be subclassed; it holds no state beyond the controller, and each call takes an
 * already encrypted request string.
 */
open class CTReqPymtRepository(private val apiController: MobileFirstAPIController) {

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> =
        apiController.callGetEServiceCodeDetailsApi(requestBody)

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> =
        apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
}
