/*
 * Offers a screen two license lookups, each handed straight to DEDRepository; the LiveData it
 * returns, possibly null, is passed back as is.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchLicenseResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SearchLicenseViewModel(private val repository: DEDRepository) : ViewModel() {

    fun callGetLicenseStatus(licenseNo: String, nameAr: String, nameEn: String): LiveData<SearchLicenseResponse?>? {
        return repository.callGetLicenseStatus(licenseNo, nameAr, nameEn)
    }

    /**
     * A null licenseId is not checked here and reaches the repository as given.
     */
    fun callGetLicenseDetailsById(licenseId: String?): LiveData<LicenseDetailsResponse?>? {
        return repository.callGetLicenseDetailsById(licenseId)
    }
}
