/*
 * Passes PPD payment calls straight through to MobileFirstAPIController and returns its LiveData
 * unchanged. Request bodies arrive as strings the caller has already built and encrypted.
 * Responses are nullable, and the fragment reads a null save response as a failure.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import androidx.lifecycle.LiveData

open class PPDMyCasePymtRepository (private val apiController: MobileFirstAPIController) {

    fun callGetEServiceCodeDetailsApi(requestBody: String) : LiveData<ServicePymtDetailResponse?> {
        return apiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi (pymtRequestStr: String) : LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    /**
     * Looks up a payment receipt by service id, reference id and language.
     */
    fun callGetPaymentServiceDetails (alHamraServiceId: String, referenceId: String, language: String) : LiveData<PaymentReceiptResponse?> {
        return apiController.callGetPaymentServiceDetails(alHamraServiceId, referenceId, language)
    }
}
