/*
 * Exposes the document-history request to the UI. On each call it adds the app's current language
 * from LanguageUtil, so callers pass only the document id and credentials.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishHistoryResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TarrishHistoryViewModel(private val repository: TarrishHistoryRepository) : ViewModel() {

    fun callGetDocumentHistory(
        docId: String, username: String, password: String
    ): LiveData<TarrishHistoryResponse> {
        return repository.callGetDocumentHistory(docId, username, password, LanguageUtil.getLanguage())
    }

}
