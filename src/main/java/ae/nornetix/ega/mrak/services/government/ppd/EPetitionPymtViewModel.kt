/*
 * Gives the screen the three payment calls of EPetitionPymtRepository, returning the repository's
 * LiveData as it is. Apart from the context and repository passed in, it keeps no state of its
 * own.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class EPetitionPymtViewModel(private val context: Context, private val repository: EPetitionPymtRepository) : ViewModel() {
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(pymtRequestStr: String): LiveData<PaymentDetailResponse?> {
        return repository.callSaveServiceRequestPaymentDetailsApi(pymtRequestStr)
    }

    /**
     * This takes no language argument. It reads the app language from LanguageUtil each time it is
     * called, so a later language change affects only later calls.
     */
    fun callGetPaymentServiceDetails(alHamraServiceId: String, referenceId: String): LiveData<PaymentReceiptResponse?> {
        return repository.callGetPaymentServiceDetails(alHamraServiceId, referenceId, LanguageUtil.getLanguage())
    }
}
