/*
 * Passes a permit lookup on to EPDARepository with the current language from LanguageUtil, and
 * returns the repository's LiveData to the caller unchanged.
 */
package ae.nornetix.ega.mrak.services.government.epda.viewpermit

import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitCompanyStatusResponse
import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitResponse
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewPermitViewModel(val epdaRepository: EPDARepository) : ViewModel() {
    var viewPermitCompanyStatusResponse = MutableLiveData<ViewPermitCompanyStatusResponse>()

    /**
     * Nothing is cached here, so each call gets whatever the repository returns for that reference
     * number and language.
     */
    fun getViewPermit(refNum: String): LiveData<ViewPermitResponse?> {
        return epdaRepository.getViewPermit(refNum, LanguageUtil.getLanguage())
    }
}
