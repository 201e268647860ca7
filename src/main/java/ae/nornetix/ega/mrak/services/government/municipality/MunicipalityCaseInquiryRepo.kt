/*
 * Forwards a case lookup to the API controller and returns the controller's LiveData unchanged. It
 * swaps the argument order, since the controller takes the language first and then the case ID.
 */
package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResponse

import androidx.lifecycle.LiveData

class MunicipalityCaseInquiryRepo (var apiController: MobileFirstAPIController): BaseRepository() {

    // Get Municipality Case Inquiry Details response, by interacting with apiController params
    fun getCaseInfo(caseId: String, lang: String): LiveData<CaseInquiryResponse?> = apiController.callGetCaseInfoMunicipality(lang, caseId)
}
