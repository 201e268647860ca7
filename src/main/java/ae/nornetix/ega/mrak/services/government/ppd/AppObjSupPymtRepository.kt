/*
 * Passes each payment call straight to MobileFirstAPIController and returns the controller's
 * LiveData unchanged, so the view model observes the controller's results directly. A null value
 * in that LiveData carries no response, and the fragment handles that case.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import androidx.lifecycle.LiveData

open class AppObjSupPymtRepository(private val apiController: MobileFirstAPIController) {

    /**
     * Takes a body that is already encrypted; no encoding happens here.
     */
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return apiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    /**
     * Forwards the three arguments in the same order to the controller.
     */
    fun callGetPaymentServiceDetails(
        alHamraServiceId: String,
        referenceId: String,
        language: String
    ): LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId, referenceId, language)
    }
}
