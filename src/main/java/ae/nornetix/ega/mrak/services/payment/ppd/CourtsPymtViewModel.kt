/*
 * View model that gives the court payment screens the repository's four requests. Each request
 * returns the repository's LiveData as is, so observers receive the network result unchanged. It
 * also holds the chosen file type and subtype as observable values inside this view model.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.FileTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CourtsPymtViewModel(private val repository: CourtsPymtRepository): ViewModel() {
    /**
     * Holds the chosen file type so that anything sharing this view model can observe it.
     */
    var selectedFileType = MutableLiveData<String>()
    var selectedFileSubType = MutableLiveData<String>()

    fun callGetCivilCourtsCasesApi(businessPartnerID: String): LiveData<PymtCaseTypeResponse> =
        repository.callGetCivilCourtsCasesApi(businessPartnerID)

    fun callGetCivilCourtsCasesApi(caseID: String, caseYear: String, caseType: String, payOrderNumber: String): LiveData<PymtCaseTypeResponse> =
        repository.callGetCivilCourtsCasesApi(caseID = caseID, caseYear = caseYear, caseType = caseType, payOrderNumber = payOrderNumber)

    fun callGetCaseTypeSetForCCApi(): LiveData<CaseGroup?> =
        repository.callGetCaseTypeSetForCCApi()

    fun callGetCaseFileTypes(): LiveData<FileTypeResponse?> =
        repository.callGetCaseFileTypes()
}
