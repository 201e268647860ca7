/*
 * Forwards the individual-services inquiry requests to PPDRepository and returns its LiveData. It
 * also keeps the chosen case type and a chosen type string, so the screens that use this view
 * model can share them.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IndividualServicesInquiryViewModel(private val repository: PPDRepository) : ViewModel() {

    var selectedCaseType = MutableLiveData<PPDSelectionItem>()
    var selectedType = MutableLiveData<String>()

    fun getCaseTypeForIndividualServices(): LiveData<IndividualServiceCaseType?> {
        // The language code from LanguageUtil is uppercased before it goes to the repository; for
        // example, en becomes EN.
        return repository.getPPCaseTypeSet(LanguageUtil.getLanguage().toUpperCase())
    }

    fun getPPCaseDetails(requestBody: String): LiveData<PPCaseDetails?> {
        // Both lookups pass requestBody through unchanged and return the repository's LiveData, so
        // building the body is the caller's job.
        return repository.getPPCaseDetails(requestBody)
    }

    fun getPPUserInfo(requestBody: String): LiveData<PPUserInfo?> {
        return repository.getPPUserInfo(requestBody)
    }

}
