package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MunicipalityCaseInquiryViewModel (var repo: MunicipalityCaseInquiryRepo): ViewModel() {

    // Fetch case info for the given case id in the current language, by interacting with repo params
    fun getCaseInfo(caseId: String): LiveData<CaseInquiryResponse?> = repo.getCaseInfo(caseId, LanguageUtil.getLanguage()!!.toUpperCase())
}
