/*
 * A thin repository that passes payment-detail lookups to the API controller and returns its
 * LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.common

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse

import androidx.lifecycle.LiveData

open class PymtDetailRepository(private val apiController: MobileFirstAPIController) {
    fun callGetPaymentServiceDetails(
        alHamraServiceId: String,
        referenceId: String,
        language: String
    ): LiveData<PaymentReceiptResponse?> {
        // Nothing is cached or mapped here; each call delegates straight to the controller.
        return apiController.callGetPaymentServiceDetails(alHamraServiceId, referenceId, language)
    }

}
