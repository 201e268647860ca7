/*
 * Passes each call straight to MobileFirstAPIController and returns its LiveData unchanged. It
 * holds no state of its own, so each result, including any null value, comes directly from the
 * controller.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails.MunicipalityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo

import androidx.lifecycle.LiveData

class MunicipalityRepository(private val apiController: MobileFirstAPIController) {

    fun getMunicipalityCasesList(data: String): LiveData<MunicipalityResponse?> {
        return apiController.callGetMunicipalityMyCases(data)
    }

    fun getPPUserInfo(requestBody : String): LiveData<PPUserInfo?> {
        return apiController.callGetUserBPInfo(requestBody)
    }

    /**
     * The case id and language are forwarded exactly as given, with no checks.
     */
    fun getMUNMyCasesDetails(caseReqId :String,lang :String): LiveData<MunicipalityDetailsResponse?> {
        return apiController.callMyCasesMUNDetails(caseReqId,lang)
    }

    fun callGetUserMyCasesHistoryApi(data :String): LiveData<MunicipalityResponse?> {
        return apiController.callGetUserMyCasesHistoryApi(data)
    }
}
