/*
 * Exposes the three payment calls of PPDRSPymtRepository to the UI and returns the repository's
 * LiveData as it is. It keeps no state, so callers must observe the LiveData that each call
 * returns.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PPDRSPymtViewModel(private val repository: PPDRSPymtRepository) : ViewModel() {

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String):  LiveData<PaymentDetailResponse?>{
        return repository.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }

    /**
     * The language is read from LanguageUtil at the moment of each call, so a language change
     * applies to the next call, not only to a new view model.
     */
    fun callGetPaymentServiceDetails(serviceId:String, referenceId:String):  LiveData<PaymentReceiptResponse?>{
        return repository.callGetPaymentServiceDetails(serviceId,referenceId, LanguageUtil.getLanguage())
    }
}
