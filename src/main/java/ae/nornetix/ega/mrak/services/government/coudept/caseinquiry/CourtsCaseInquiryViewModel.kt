/*
 * Asks the repository for the court case types and for the details of one case. Each request sends
 * the current app language, upper-cased, and returns the repository's LiveData.
 */
package ae.nornetix.ega.mrak.services.government.coudept.caseinquiry

import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsCaseDetails
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

class CourtsCaseInquiryViewModel(private val repository: CourtsRepository): ViewModel() {

    /**
     * Nothing in this class reads or writes it; callers share the selected case type through it.
     */
    var selectedCaseType: MutableLiveData<String> = MutableLiveData()
    fun getCourtsCaseTypeList(): LiveData<CaseGroup>  {
        // The language code is upper-cased with the default locale before the request, so "en" is
        // sent as "EN".
        return repository.getCourtsCaseType(LanguageUtil.getLanguage().uppercase(Locale.getDefault()))
    }

    fun getCourtsCaseDetails(caseType: String, caseNum: String, caseYear: String): LiveData<CourtsCaseDetails>  {
        // The case type, number and year are passed on unchanged, after the upper-cased language
        // code.
        return repository.getCourtsCaseDetails(LanguageUtil.getLanguage().uppercase(Locale.getDefault()), caseType, caseNum, caseYear)
    }

}
