/*
 * Serves the fragment's search by passing the transaction ID and the app language to PPDRepository
 * and returning the repository's LiveData unchanged; it keeps no state of its own.
 */
package ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry

import ae.nornetix.ega.mrak.network.responses.ppd.RequestInquiry
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class RequestInquiryViewModel(val ppdRepository: PPDRepository) : ViewModel() {


    //region getCaseServiceRequestInquiry
    fun getCaseServiceRequestInquiry(transactionId: String): LiveData<RequestInquiry?> {
        // The language is read on each call, so a search made after a language change uses the new
        // language.
        return ppdRepository.getCaseServiceRequestInquiry(
            appLanguage = LanguageUtil.getLanguage(),
            transactionId = transactionId
        )
    }
    //endregion
}
