/*
 * Gives court case screens LiveData from CourtsRepository for case lists, case history, user info,
 * service fee details, payment saving and payment receipts, returning each repository result
 * unchanged. Most methods forward a request string the caller has already built. Only the case
 * details call builds its own, packing the case id and upper-cased language into a
 * GetMyCasesRequest and encrypting it. Language is read from LanguageUtil at call time, so a
 * language switch takes effect on the next request.
 */
package ae.nornetix.ega.mrak.mycases.courts

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.courts.GetMyCasesRequest
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.MyCasesCDResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails.MyCasesDetailsCDResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MyCasesCDViewModel(private val repository: CourtsRepository) : ViewModel() {

    fun myCasesCDList(data : String) : LiveData<MyCasesCDResponse> {
        return repository.getCMyCasesList(data)
    }

    fun callGetUserCourtsMyCasesHistoryApi(data : String) : LiveData<MyCasesCDResponse>{
        return repository.callGetUserCourtsMyCasesHistoryApi(data)
    }

    fun getPPUserInfo(requestBody: String): LiveData<PPUserInfo?>{
        return repository.getPPUserInfo(requestBody)
    }

    fun myCasesCDDetails(caseReqId : String) : LiveData<MyCasesDetailsCDResponse> {
        // Upper-cases the current language before it goes into the request body, unlike the
        // receipt call below.
        return repository.getCMyCasesDetails(prepareRequest(caseReqId, LanguageUtil.getLanguage().toUpperCase()))
    }

    private fun prepareRequest(caseReqId: String, lang: String): String {
        val baseRequest = GetMyCasesRequest().apply {
            this.caseReqId = caseReqId
            this.lang = lang
        }
        // A null from the encryption helper becomes an empty string, so the repository always
        // receives a non-null String.
        return ApiRequestCreator.createEncryptedRequest(baseRequest).orEmpty()
    }
    fun callGetEServiceCodeDetailsApi(requestBody : String): LiveData<ServicePymtDetailResponse?>{
        return repository.callGetEServiceCodeDetailsApi(requestBody)
    }

    /**
     * make payment
     * */
    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr : String): LiveData<PaymentDetailResponse?>{
        return repository.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }

    /**
     * Payment receipt details
     * */
    fun callGetPaymentServiceDetails(serviceId: String, referenceId: String): LiveData<PaymentReceiptResponse?>{
        // Language is passed as a separate argument, as LanguageUtil returns it, without
        // upper-casing.
        return repository.callGetPaymentServiceDetails(serviceId,referenceId, LanguageUtil.getLanguage())
    }
}
