/*
 * Fills in the current app language from LanguageUtil and forwards the upload request to
 * PdfAnnotationRepository, returning its LiveData unchanged.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.UploadDocResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PdfAnnotationViewModel(private val repository: PdfAnnotationRepository) : ViewModel() {

    fun callUploadDocumentApi(
        wobNo: String,
        base64Pdf: String,
        username: String,
        password: String,
        isSigned: Boolean
    ): LiveData<UploadDocResponse?> {
        return repository.callUploadDocumentApi(
            wobNo, base64Pdf, username, password, isSigned, LanguageUtil.getLanguage()
        )
    }
}
