/*
 * Forwards e-service code detail lookups and payment detail saves straight to
 * MobileFirstAPIController and hands back its LiveData as is; the class is open so it can be
 * subclassed.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse

import androidx.lifecycle.LiveData

open class DEDCaseDetailRepository(private val apiController: MobileFirstAPIController): BaseRepository() {
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?>{
        return apiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    /**
     * The payment request string is passed through unchanged, so the caller must build it in full.
     */
    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?>{
        return apiController.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

}
