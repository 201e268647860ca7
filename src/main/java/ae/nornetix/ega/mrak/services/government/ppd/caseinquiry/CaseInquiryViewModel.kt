package ae.nornetix.ega.mrak.services.government.ppd.caseinquiry

import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.Data
import ae.nornetix.ega.mrak.network.responses.ppd.PPDCaseTypeResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the case inquiry screen and its case-type picker: the picker posts the chosen type
 * into ppdCaseType and the inquiry screen observes it.
 */
class CaseInquiryViewModel(val ppdRepository: PPDRepository) : ViewModel() {

    /**
     * Keeps the last choice until replaced, so an observer added later receives it again.
     */
    var ppdCaseType: MutableLiveData<Data> = MutableLiveData()

    fun getCaseTypeList(): LiveData<PPDCaseTypeResponse?> {
        return ppdRepository.getCaseType(LanguageUtil.getLanguage())
    }

    fun getCaseDetails(caseType: String, caseNum: String, caseYear: String): LiveData<CaseDetails?> {
        // caseYear must be an integer string; toInt throws NumberFormatException for "" or "20a".
        return ppdRepository.getCaseDetails(LanguageUtil.getLanguage(), caseType, caseNum, caseYear.toInt())
    }
}
