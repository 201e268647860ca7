/*
 * Passes the two status lookups to EPDARepository, adding the current language from LanguageUtil.
 * It returns the repository's LiveData directly and does no caching or transformation.
 */
package ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus

import ae.nornetix.ega.mrak.network.responses.epda.CompanyStatusResponse
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TrackingLicenseViewModel(private val repository: EPDARepository) : ViewModel() {

    var licenseStatusById = MutableLiveData<CompanyStatusResponse>()


    /**
     * Looks up by reference number, while getLicenseStatusByLicense looks up by license number.
     * Both give the same response type, and SearchByLicenseId treats a null result as not found.
     */
    fun getLicenseStatusByID(refNum: String): LiveData<LicenseStatusByIdResponse?> {
        return repository.getTrackLicenceByReference(refNum, LanguageUtil.getLanguage())
    }

    fun getLicenseStatusByLicense(licenseNum: String): LiveData<LicenseStatusByIdResponse?> {
        return repository.getTrackLicenceByLicense(licenseNum, LanguageUtil.getLanguage())
    }


}
