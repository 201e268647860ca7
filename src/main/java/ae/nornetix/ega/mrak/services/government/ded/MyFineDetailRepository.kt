/*
 * Passes fine-payment requests straight to the API controller: one looks up e-service code details
 * for a product id, and the other saves service request payment details given as a string. Both
 * return the controller's LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import androidx.lifecycle.LiveData

open class MyFineDetailRepository(private val apiController: MobileFirstAPIController) {

    fun callGetEServiceCodeDetailsApi(productId: String): LiveData<ServicePymtDetailResponse?> {
        return apiController.callGetEServiceCodeDetailsApi(productId)
    }
    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }
}
