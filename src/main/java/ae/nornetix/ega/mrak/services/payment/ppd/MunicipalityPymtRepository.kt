/*
 * Fetches municipality cases for a business partner ID and request ID through
 * MobileFirstAPIController, adding the current app language from LanguageUtil, and returns the
 * controller's LiveData as is.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData

open class MunicipalityPymtRepository(private val apiController: MobileFirstAPIController) {

    fun callGetMunicipalityCasesApi(
        businessPartnerID: String,
        requestId: String
    ): LiveData<PymtCaseTypeResponse> =
        apiController.callGetMunicipalityCasesApi(
            businessPartnerID,
            requestId,
            LanguageUtil.getLanguage()
        )
}
