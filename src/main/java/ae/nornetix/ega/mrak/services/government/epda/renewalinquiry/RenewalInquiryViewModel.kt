/*
 * Forwards an inquiry by reference number to EPDARepository, adding the current language from
 * LanguageUtil, and hands back the repository's LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.government.epda.renewalinquiry

import ae.nornetix.ega.mrak.network.responses.epda.CompanyStatusResponse
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RenewalInquiryViewModel(private val epdaRepository: EPDARepository) :
    ViewModel() {

    var licenseStatusById: MutableLiveData<CompanyStatusResponse> = MutableLiveData()

    /**
     * Each call returns a fresh LiveData; a null value means no status was returned.
     */
    fun getLicenseStatusByID(refNum: String): LiveData<LicenseStatusByIdResponse?> {
        return epdaRepository.getTrackLicenceByReference(
            refNum, LanguageUtil.getLanguage())
    }

}
