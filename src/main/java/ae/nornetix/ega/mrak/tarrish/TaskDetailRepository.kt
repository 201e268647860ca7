/*
 * Forwards each task-detail request (item details, logging the edit event, document content,
 * signing, and fetching the signed document) unchanged to the injected
 * TarrishMobileFirstAPIController, and returns the LiveData it gives back. It keeps no state of
 * its own. The language argument is supplied by the caller, which is TaskDetailViewModel in this
 * package.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignedDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskDetailResponse

import androidx.lifecycle.LiveData

open class TaskDetailRepository(private val apiController: TarrishMobileFirstAPIController) {

    fun callViewItemDetailsApi(wobNo: String, docId: String, sentDate: Long, username: String, password: String, appLanguage: String): LiveData<TaskDetailResponse> {
        return apiController.callViewItemDetailsApi(wobNo,  docId, sentDate, username, password, appLanguage)
    }

    /**
     * Returns nothing, so callers have no result to observe for this event.
     */
    fun callLogEditTheDocEvent(username: String, docId: String) {
        apiController.callLogEditTheDocEvent(username, docId)
    }

    fun callGetDocumentContent(docId: String, username: String, password: String, appLanguage: String): LiveData<DocumentResponse> {
        return apiController.callGetDocumentContent(docId, username, password, appLanguage)
    }

    /**
     * Signing needs no credentials or language, and the LiveData type allows null values, so
     * observers must handle a null emission.
     */
    fun callSignDocumentApi(pageNo: Int, signPositionX: Int, signPositionY: Int, pdfAsBase64Str: String): LiveData<SignDocumentResponse?> {
        return apiController.callSignDocumentApi(pageNo, signPositionX, signPositionY, pdfAsBase64Str)
    }

    fun callGetSignedDocumentApi(taskId: String, accessToken: String, processId: String): LiveData<SignedDocumentResponse?> {
        return apiController.callGetSignedDocumentApi(taskId, accessToken, processId)
    }




}
