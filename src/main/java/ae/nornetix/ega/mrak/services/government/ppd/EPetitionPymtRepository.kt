/*
 * Hands payment requests to MobileFirstAPIController and returns its LiveData without changes. It
 * keeps no state beyond the controller. It is open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse

import androidx.lifecycle.LiveData

open class EPetitionPymtRepository(private val apiController: MobileFirstAPIController) {
    /**
     * The LiveData carries a nullable response, so observers must handle null.
     */
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return apiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    /**
     * The caller must pass the language; the view model supplies the current one.
     */
    fun callGetPaymentServiceDetails(alHamraServiceId: String, referenceId: String, language: String): LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId, referenceId, language)
    }
}
