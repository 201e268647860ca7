/*
 * Forwards a notary search to CourtsRepository with the document number, the year and the current
 * app language upper-cased, for example "en" becoming "EN", and returns the repository's LiveData
 * unchanged.
 */
package ae.nornetix.ega.mrak.services.government.coudept.inquiryservices

import ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice.CourtsInquiryService
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PowerOfAttorneyViewModel(private val repository: CourtsRepository) : ViewModel() {

    fun callSearchNotary(
        docSerial: String,
        year: String
    ): LiveData<CourtsInquiryService> {
        return repository.callSearchNotary(
            docSerial, year, LanguageUtil.getLanguage().toUpperCase()
        )
    }
}
