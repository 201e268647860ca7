/*
 * Passes the municipality case screens' requests to MunicipalityRepository and returns its
 * LiveData, whose value may be null. The list and history calls take a request string that is
 * already built. Only myCasesMUNDetails adds work: it upper-cases the current language code and
 * sends it along with the case request id.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails.MunicipalityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MunicipalityCasesViewModel(private val repository: MunicipalityRepository) : ViewModel() {

    fun myCasesMunicipalityList(data: String): LiveData<MunicipalityResponse?> {
        return repository.getMunicipalityCasesList(data)
    }

    fun getPPUserInfo(requestBody: String): LiveData<PPUserInfo?> {
        return repository.getPPUserInfo(requestBody)
    }

    fun myCasesMUNDetails(caseReqId: String): LiveData<MunicipalityDetailsResponse?> {
        // The language must not be null, or !! throws NullPointerException. A code of "ar", for
        // example, is sent as "AR".
        val language = LanguageUtil.getLanguage()!!
            .toUpperCase()
        return repository.getMUNMyCasesDetails(caseReqId, language)
    }

    fun callGetUserMyCasesHistoryApi(data: String): LiveData<MunicipalityResponse?> {
        return repository.callGetUserMyCasesHistoryApi(data)
    }
}
