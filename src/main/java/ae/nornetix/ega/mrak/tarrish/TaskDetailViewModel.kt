/*
 * Exposes the task-detail operations to the UI by passing them to TaskDetailRepository. For the
 * item-details and document-content calls it adds the current language itself, so callers never
 * pass it. It holds no LiveData fields and returns whatever the repository returns, so callers
 * observe the object from each call.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignedDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskDetailResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TaskDetailViewModel(private val repository: TaskDetailRepository) : ViewModel() {

    /**
     * The language is read from LanguageUtil at call time, so a language change applies from the
     * next request onward.
     */
    fun callViewItemDetailsApi(wobNo: String,  docId: String, sentDate: Long, username: String, password: String): LiveData<TaskDetailResponse> {
        return repository.callViewItemDetailsApi(wobNo,  docId, sentDate, username, password, LanguageUtil.getLanguage())
    }

    fun callLogEditTheDocEvent(username: String, docId: String) {
        repository.callLogEditTheDocEvent(username, docId)
    }

    fun callGetDocumentContent(docId: String, username: String, password: String): LiveData<DocumentResponse> {
        return repository.callGetDocumentContent(docId, username, password, LanguageUtil.getLanguage())
    }

    /**
     * Signing and fetching the signed document pass through without a language, matching the
     * repository signatures.
     */
    fun callSignDocumentApi(pageNo: Int, signPositionX: Int, signPositionY: Int, pdfAsBase64Str: String): LiveData<SignDocumentResponse?> {
        return repository.callSignDocumentApi(pageNo, signPositionX, signPositionY, pdfAsBase64Str)
    }

    fun callGetSignedDocumentApi(taskId: String, accessToken: String, processId: String): LiveData<SignedDocumentResponse?> {
        return repository.callGetSignedDocumentApi(taskId, accessToken, processId)
    }
}
