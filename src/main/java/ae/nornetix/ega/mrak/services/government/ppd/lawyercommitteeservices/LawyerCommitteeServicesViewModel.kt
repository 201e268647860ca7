/*
 * Fetches lawyer committee services for a case number by passing it to the repository, tagged with
 * the current app language.
 */
package ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices

import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class LawyerCommitteeServicesViewModel(private val repository: PPDRepository) : ViewModel() {
    fun callLCSApi(caseNumber: String): LiveData<LawyerCommitteeServicesResponse?> {
        // The language code is uppercased before the call, and !! throws a NullPointerException if
        // getLanguage returns null.
        return repository.getLCS(caseNumber, LanguageUtil.getLanguage()!!.toUpperCase())
    }
}
