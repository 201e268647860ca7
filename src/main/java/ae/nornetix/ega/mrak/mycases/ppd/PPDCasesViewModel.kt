package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.MyCasesPPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails.MyCasesPPDDetailsResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * PPD cases view model class
 *
 * @property repository [PPDRepository]
 * @constructor
 */
class PPDCasesViewModel(private val repository: PPDRepository) : ViewModel() {

    /**
     * Get user p p my cases list
     *
     * @param data [String]
     * @return [LiveData<MyCasesPPDResponse>]
     */
    fun myCasesPPDList(data: String): LiveData<MyCasesPPDResponse?> =
        repository.getPPMyCasesList(data)


    /**
     * Get user p p my cases history
     *
     * @param data [String]
     * @return [LiveData<MyCasesPPDResponse>]
     */
    fun callGetUserPPMyCasesHistoryApi(data: String): LiveData<MyCasesPPDResponse?> =
        repository.callGetUserPPMyCasesHistoryApi(data)

    /**
     * Get user p p info
     *
     * @param requestBody [String]
     * @return [LiveData<PPUserInfo>]
     */
    fun getPPUserInfo(requestBody: String): LiveData<PPUserInfo?> =
        repository.getPPUserInfo(requestBody)

    /**
     * Get PPD case details
     *
     * @param caseReqId [String]
     * @return [LiveData<MyCasesPPDDetailsResponse>]
     */
    fun myCasesPPDDetails(caseReqId: String): LiveData<MyCasesPPDDetailsResponse?> =
        repository.getPPMyCasesDetails(
            caseReqId,
            LanguageUtil.getLanguage().toUpperCase()
        )

    /**
     * Get e service code details api
     *
     * @param requestBody [String]
     * @return [LiveData<ServicePymtDetailResponse>]
     */
    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> =
        repository.callGetEServiceCodeDetailsApi(requestBody)

    /**
     * Save service request payment details api
     *
     * @param paymentPSDDetailStr [String]
     * @return [LiveData<PaymentDetailResponse>]
     */
    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> =
        repository.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)

    /**
     * Get payment service details
     *
     * @param serviceId [String]
     * @param referenceId [String]
     * @return [LiveData<PaymentReceiptResponse>]
     */
    fun callGetPaymentServiceDetails(
        serviceId: String,
        referenceId: String
    ): LiveData<PaymentReceiptResponse?> =
        repository.callGetPaymentServiceDetails(serviceId, referenceId, LanguageUtil.getLanguage())
}
