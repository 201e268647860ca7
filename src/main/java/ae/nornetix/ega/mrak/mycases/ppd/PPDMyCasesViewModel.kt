/*
 * Builds the encrypted request strings for the two case calls and passes them to the repository,
 * returning its LiveData unchanged. Each request combines the stored user's bpNumber with the
 * current language, and the detail request also carries the case id. Each public method runs its
 * private prepare method first, so the user and language are read again on every call.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ppd.MyCasesDetailsRequest
import ae.nornetix.ega.mrak.network.request.ppd.MyCasesRequest
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCases
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.PPDMyCaseDetail
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.util.Locale

/**
 * The view model class for the user's PPD cases.
 */
class PPDMyCasesViewModel(
    private val repository: PPDMyCasesRepository,
) : ViewModel() {

    fun callGetUserMyCases(): LiveData<Resource<PPDResponse<PPDMyCases>>> {

        return repository.callGetUserMyCases(prepareMyCasesRequest())
    }

    private fun prepareMyCasesRequest(): String {

        val myCasesRequest = MyCasesRequest()
        // With no stored user, bpNumber stays null and the request is still built and sent.
        myCasesRequest.bpNumber = LocalStore.getUser()?.bpNumber
        // The !! throws NullPointerException if no language is returned. The uppercasing turns,
        // for example, "en" into "EN".
        myCasesRequest.lang = LanguageUtil.getLanguage()!!.uppercase(Locale.getDefault())

        // If encryption yields null, an empty string is sent as the request.
        return ApiRequestCreator.createEncryptedRequest(myCasesRequest) ?: ""
    }

    fun callGetUserMyCasesDetails(caseId: String): LiveData<Resource<PPDResponse<PPDMyCaseDetail>>> {

        return repository.callGetUserMyCasesDetails(prepareMyCasesDetailsRequest(caseId))
    }

    private fun prepareMyCasesDetailsRequest(caseID: String): String {

        val myCasesDetailsRequest = MyCasesDetailsRequest()
        myCasesDetailsRequest.bpNumber = LocalStore.getUser()?.bpNumber
        myCasesDetailsRequest.lang = LanguageUtil.getLanguage()!!.uppercase(Locale.getDefault())
        // The case id is passed through exactly as given, with no check for an empty value.
        myCasesDetailsRequest.caseId = caseID

        return ApiRequestCreator.createEncryptedRequest(myCasesDetailsRequest) ?: ""
    }
}
