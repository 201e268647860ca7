/*
 * Forwards hearing-session requests to PPDRepository, adds the current app language to each call,
 * and returns the repository's LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry

import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfo
import ae.nornetix.ega.mrak.network.responses.ppd.HearingSessionResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class HearingSessionViewModel (val ppdRepository: PPDRepository) : ViewModel() {

    fun getCourtsTypeList(): LiveData<HearingSessionResponse?> {

        return ppdRepository.getCourtsTypeList(LanguageUtil.getLanguage())
    }

    fun getCaseInfo(selectedCourt: String, selectedDate:String): LiveData<CaseInfo?> {
        // The court and date strings are passed through without any checks, so they must already
        // be in the form the repository expects.
        return ppdRepository.getCaseInfo(LanguageUtil.getLanguage(), selectedCourt,selectedDate)
    }


}
