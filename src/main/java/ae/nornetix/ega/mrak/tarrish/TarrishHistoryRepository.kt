/*
 * Forwards a document-history request, with its credentials and language, to
 * TarrishMobileFirstAPIController. It returns that controller's LiveData unchanged and leaves
 * running the call to the controller.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishHistoryResponse
import androidx.lifecycle.LiveData

open class TarrishHistoryRepository(private val apiController: TarrishMobileFirstAPIController) {

    fun callGetDocumentHistory(
        docId: String,
        username: String,
        password: String,
        lang: String
    ): LiveData<TarrishHistoryResponse> {
        return apiController.callGetDocumentHistory(docId, username, password, lang)
    }
}
