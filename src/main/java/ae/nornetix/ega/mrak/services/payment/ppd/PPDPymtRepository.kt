/*
 * Forwards public prosecution lookups to the API controller, adding the app language to each
 * request. It returns the controller's LiveData unchanged, so callers observe the results
 * themselves. It keeps no state of its own. Every call except the business partner search
 * upper-cases the language code using the device's default locale.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtGetCaseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceDocumentType
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData

import java.util.Locale

open class PPDPymtRepository(private val apiController: MobileFirstAPIController) {

    /**
     * Searches by business partner only, and sends the language exactly as getLanguage returns it.
     */
    fun callGetPublicProsecutionCasesApi(businessPartnerID: String) : LiveData<PymtCaseTypeResponse> {
        // The case filters keep the controller's defaults
        return apiController.callGetPublicProsecutionCasesApi(
            businessPartnerID,
            appLanguage = LanguageUtil.getLanguage()
        )
    }

    /**
     * Named arguments here mean their order need not match the controller's parameter order.
     */
    fun callGetPublicProsecutionCasesApi(caseID: String, caseYear: String, caseType: String): LiveData<PymtCaseTypeResponse> {
        return apiController.callGetPublicProsecutionCasesApi(
            caseID = caseID,
            caseYear = caseYear,
            caseType = caseType,
            appLanguage = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        )
    }

    fun callGetDepositPublicProsecutionCasesApi(caseType: String, caseNumber: String, caseYear: String, docType: String, docNumber: String, productId: String, bpNumber: String, username: String): LiveData<PymtGetCaseDetailsResponse> {
        // These arguments are positional, so their order must match the controller's parameters
        // exactly.
        return apiController.callGetDepositPublicProsecutionCasesApi(
            caseType,
            caseNumber,
            caseYear,
            docType,
            docNumber,
            productId,
            bpNumber,
            username,
            LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        )
    }

    /**
     * This is the only lookup typed as nullable; the two deposit lookups below return non-null
     * types.
     */
    fun callGetCaseTypeSetForPPApi():LiveData<IndividualServiceCaseType?> {
        return apiController.callGetCaseTypeSetForPPApi(LanguageUtil.getLanguage().toUpperCase(Locale.getDefault()))
    }

    /**
     * The deposit case and document type lists depend on the product id as well as the language.
     */
    fun callGetDepositCaseTypeSetForPPApi(productId: String):LiveData<IndividualServiceCaseType> {
        return apiController.callGetDepositCaseTypeSetForPPApi(LanguageUtil.getLanguage().toUpperCase(Locale.getDefault()), productId)
    }

    fun callGetDepositDocumentTypeSetForPPApi(productId: String):LiveData<IndividualServiceDocumentType> {
        return apiController.callGetDepositDocumentTypeSetForPPApi(LanguageUtil.getLanguage().toUpperCase(Locale.getDefault()), productId)
    }
}
