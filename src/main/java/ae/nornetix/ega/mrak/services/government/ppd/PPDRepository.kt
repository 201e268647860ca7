/*
 * Wraps MobileFirstAPIController for the case-related services, and each method hands its
 * arguments to one controller call and returns that call's LiveData. Methods cover case lookups,
 * reference lists, session tokens, file upload and delete, request creation, the user's cases and
 * payments. Upload and delete need an X-CSRF token and cookie from the caller, so a session must
 * be set up before them.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.coudept.DocTypeResponse
import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfo
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeleteImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeliveryMode
import ae.nornetix.ega.mrak.network.responses.ppd.HearingSessionResponse
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.PPDCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.network.responses.ppd.RelationShip
import ae.nornetix.ega.mrak.network.responses.ppd.RequestInquiry
import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocuments
import ae.nornetix.ega.mrak.network.responses.ppd.UploadImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.UserSession
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.MyCasesPPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails.MyCasesPPDDetailsResponse

import androidx.lifecycle.LiveData

/**
 * Declared open, so subclasses can replace these pass-through calls.
 */
open class PPDRepository(
    private val apiController: MobileFirstAPIController
) {

    fun getCaseType(appLanguage: String): LiveData<PPDCaseTypeResponse?> {
        return apiController.callGetCaseTypeListApi(appLanguage)
    }

    fun getCaseDetails(
        appLanguage: String,
        caseType: String,
        caseNum: String,
        caseYear: Int
    ): LiveData<CaseDetails?> {
        // The case year goes through as an Int, while the case type and number stay strings.
        return apiController.callGetCaseDetailsApi(appLanguage, caseType, caseNum, caseYear)
    }

    fun getCaseServiceRequestInquiry(
        appLanguage: String,
        transactionId: String
    ): LiveData<RequestInquiry?> {
        return apiController.getCaseServiceRequestInquiry(appLanguage, transactionId)
    }

    fun getCourtsTypeList(appLanguage: String): LiveData<HearingSessionResponse?> {
        return apiController.callGetCourtsTypeList(appLanguage)
    }

    fun getCaseInfo(
        appLanguage: String,
        selectedCourt: String,
        selectedDate: String
    ): LiveData<CaseInfo?> {
        return apiController.callGetCaseInfo(appLanguage, selectedCourt, selectedDate)
    }

    /**
     * This is the one method whose LiveData payload is declared non-null.
     */
    fun getCCDocTypeSet(
        appLanguage: String
    ): LiveData<DocTypeResponse> {
        // The language is the only input, so the document type set is requested per display
        // language.
        return apiController.callGetCCDocTypeSet(appLanguage)
    }

    fun getPPCaseTypeSet(appLanguage: String): LiveData<IndividualServiceCaseType?> {
        return apiController.callGetPPCaseTypeSet(appLanguage)
    }

    fun getApplicantCategory(appLanguage: String): LiveData<RelationShip?> {
        return apiController.callGetApplicantCategory(appLanguage)
    }

    fun getDeliveryMode(appLanguage: String, prodId: String): LiveData<DeliveryMode?> {
        return apiController.callGetDeliveryMode(appLanguage, prodId)
    }

    /**
     * The category ID selects the set, and the name differs from the controller call it uses,
     * which is callGetRequiredAttachmentsCount.
     */
    fun getRequiredDocuments(appLanguage: String, catID: String): LiveData<RequiredDocuments?> {
        return apiController.callGetRequiredAttachmentsCount(appLanguage, catID)
    }

    fun getPPCaseDetails(requestBody: String): LiveData<PPCaseDetails?> {
        return apiController.callGetPPCaseDetails(requestBody)
    }

    /**
     * The request body is passed as-is to callGetUserBPInfo, so any encoding has to be done by the
     * caller.
     */
    fun getPPUserInfo(requestBody: String): LiveData<PPUserInfo?> {
        return apiController.callGetUserBPInfo(requestBody)
    }

    /**
     * Returns a UserSession for the given body, and it is the only method here whose name refers
     * to the X-CSRF token.
     */
    fun getXCSRFToken(
        requestBody: String
    ): LiveData<UserSession?> {
        return apiController.callGetXCSRFToken(requestBody)
    }

    /**
     * The upload needs the session token pair as well as the document type and the file's name,
     * type and data as strings, so binary content must already be encoded as text.
     */
    fun uploadFile(
        unoToken:String,
        docType: String,
        xcsrfToken: String,
        xcsrfCookie: String,
        fileName: String,
        fileType: String,
        fileData: String
    ): LiveData<UploadImageResponse?> {
        return apiController.callUploadFile(
            unoToken,
            docType,
            xcsrfToken,
            xcsrfCookie,
            fileName,
            fileType,
            fileData
        )
    }

    /**
     * The delete uses the same token pair and document type as the upload, plus a language, and
     * finds the file by its name.
     */
    fun deletePhoto(
        unoToken:String,
        docType: String,
        xcsrfToken: String,
        xcsrfCookie: String,
        fileName: String,
        language: String
    ): LiveData<DeleteImageResponse?> {
        return apiController.callDeleteFile(
            unoToken,
            docType,
            xcsrfToken,
            xcsrfCookie,
            fileName,
            language
        )
    }

    fun createRequest(
        data: String
    ): LiveData<CreateRequestResponse?> {
        // The data string goes unchanged to callCreateRequest.
        return apiController.callCreateRequest(data)
    }

    /** My Cases PPD */

    fun getPPMyCasesList(
        data: String
    ): LiveData<MyCasesPPDResponse?> {
        return apiController.callMyCasesPPD(data)
    }

    /**
     * Loads one case by its request ID in the given language.
     */
    fun getPPMyCasesDetails(
        caseReqId: String,
        lang: String,
    ): LiveData<MyCasesPPDDetailsResponse?> {
        return apiController.callMyCasesPPDDetails(caseReqId, lang)
    }

    /**
     * Returns the same MyCasesPPDResponse type as getPPMyCasesList, so both lists can be shown by
     * one view.
     */
    fun callGetUserPPMyCasesHistoryApi(
        data: String
    ): LiveData<MyCasesPPDResponse?> {
        return apiController.callGetUserPPMyCasesHistoryApi(data)
    }

    fun getLCS(
        caseNumber: String,
        lang: String
    ): LiveData<LawyerCommitteeServicesResponse?> {
        // The controller takes the language first, so the two arguments are swapped from this
        // method's own order.
        return apiController.callLawyerCS(lang, caseNumber)
    }

    fun callGetEServiceCodeDetailsApi(requestBody: String): LiveData<ServicePymtDetailResponse?> {
        return apiController.callGetEServiceCodeDetailsApi(requestBody)
    }

    fun callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> {
        return apiController.callSaveServiceRequestPaymentDetailsApi(paymentPSDDetailStr)
    }

    /**
     * Unlike the ViewModel above, this layer takes the language explicitly from its caller.
     */
    fun callGetPaymentServiceDetails(serviceId: String, referenceId: String, language: String): LiveData<PaymentReceiptResponse?>{
        return apiController.callGetPaymentServiceDetails(serviceId, referenceId, language)
    }
}
