/*
 * Passes the court payment requests through to the API controller. It adds the app's current
 * language to every call except the file types request. Each method returns the controller's
 * LiveData unchanged, so callers observe the network result directly.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.FileTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData

open class CourtsPymtRepository(private val apiController: MobileFirstAPIController) {
    /**
     * Searches cases by business partner ID only.
     */
    fun callGetCivilCourtsCasesApi(businessPartnerID: String): LiveData<PymtCaseTypeResponse> =
        apiController.callGetCivilCourtsCasesApi(
            businessPartnerID = businessPartnerID, appLanguage = LanguageUtil.getLanguage())

    /**
     * Overload that searches by case ID, year, type and payment order number together; all four
     * are passed through as given.
     */
    fun callGetCivilCourtsCasesApi(caseID: String,
                                   caseYear: String, caseType: String,
                                   payOrderNumber: String): LiveData<PymtCaseTypeResponse> =
        apiController.callGetCivilCourtsCasesApi(
            caseID = caseID, caseYear = caseYear,
            caseType = caseType, payOrderNumber = payOrderNumber,
            appLanguage = LanguageUtil.getLanguage())

    fun callGetCaseTypeSetForCCApi(): LiveData<CaseGroup?> =
        apiController.callGetCaseTypeSetForCCApi(LanguageUtil.getLanguage())

    /**
     * The only request here that sends no language.
     */
    fun callGetCaseFileTypes(): LiveData<FileTypeResponse?> = apiController.getCaseFileTypes()
}
