/*
 * Hands each payment call straight to MobileFirstAPIController with the same arguments and returns
 * the LiveData it gives back. The results are therefore observed later, and any of them may be
 * null.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse

import androidx.lifecycle.LiveData

/**
 * Repository class that forwards payment requests to the remote API controller.
 */
open class PPDRSPymtRepository(private val apiController: MobileFirstAPIController) {

    /**
     * The request body string is passed on unchanged, since no building or encoding of it happens
     * here.
     */
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> =
        apiController.callGetEServiceCodeDetailsApi(requestBody)

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> =
        apiController.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)

    /**
     * Unlike the other two calls, the language comes in as a parameter, and PPDRSPymtViewModel
     * supplies it.
     */
    fun callGetPaymentServiceDetails(serviceId: String, referenceId: String, language:String): LiveData<PaymentReceiptResponse?> =
        apiController.callGetPaymentServiceDetails(serviceId,referenceId,language)

}
