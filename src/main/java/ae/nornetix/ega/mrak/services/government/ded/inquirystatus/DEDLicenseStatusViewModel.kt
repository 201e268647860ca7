package ae.nornetix.ega.mrak.services.government.ded.inquirystatus

import ae.nornetix.ega.mrak.network.responses.ded.DEDLicneseStatusResponse
import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * Business-licence status search by English name, Arabic name and licence ID, in the current app
 * language.
 */
class DEDLicenseStatusViewModel(private val repository: DEDRepository) : ViewModel() {

    /**
     * The language is read at each call, so a change of app language applies from the next search;
     * either return may be null.
     */
    fun getDEDLicenseStatus(enName: String, arName: String, id: String): LiveData<DEDLicneseStatusResponse?>? {
        return repository.getDEDLicenseStatus(enName, arName, id, LanguageUtil.getLanguage())
    }
}
