/*
 * Passes upload requests straight to TarrishMobileFirstAPIController and returns its LiveData,
 * typed so the activity can read a null value as a failed upload.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.tarrish.UploadDocResponse
import androidx.lifecycle.LiveData

open class PdfAnnotationRepository(private val apiController: TarrishMobileFirstAPIController) {

    fun callUploadDocumentApi(
        wobNo: String,
        base64Pdf: String,
        username: String,
        password: String,
        isSigned: Boolean,
        appLanguage: String
    ): LiveData<UploadDocResponse?> {
        return apiController.callUploadDocumentApi(
            wobNo,
            base64Pdf,
            username,
            password,
            isSigned,
            appLanguage
        ) as LiveData<UploadDocResponse?>
    }
}
