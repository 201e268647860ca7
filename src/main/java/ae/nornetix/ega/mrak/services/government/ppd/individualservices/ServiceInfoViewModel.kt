/*
 * Exposes PPDRepository lookups and document upload and delete calls to the screen as LiveData,
 * adding the current app language in upper case where the repository takes one. The only state it
 * keeps is selectedItem, which fragments sharing this instance can observe or set. Upload and
 * delete take the CSRF token and cookie from the caller rather than fetching them. The CSRF
 * session request is built and encrypted here before it goes to the repository.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.common.XCSRFTokenRequest
import ae.nornetix.ega.mrak.network.responses.coudept.DocTypeResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeleteImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeliveryMode
import ae.nornetix.ega.mrak.network.responses.ppd.RelationShip
import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocuments
import ae.nornetix.ega.mrak.network.responses.ppd.UploadImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.UserSession
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Locale

class ServiceInfoViewModel(
    private val repository: PPDRepository
) : ViewModel() {

    /**
     * Holds the item the user picked. It starts with no value, so observers get nothing until
     * something sets or posts one.
     */
    var selectedItem: MutableLiveData<PPDSelectionItem> = MutableLiveData()

    /**
     * The language code is upper-cased with the device locale, so a code such as "en" is sent as
     * "EN". The same conversion is repeated in each language-dependent call below.
     */
    fun getCCDocTypeSet(): LiveData<DocTypeResponse> =
        repository.getCCDocTypeSet(LanguageUtil.getLanguage().uppercase(Locale.getDefault()))

    fun getApplicantCategory(): LiveData<RelationShip?> = repository.getApplicantCategory(
        LanguageUtil.getLanguage().uppercase(Locale.getDefault())
    )

    fun getDeliveryMode(productId: String): LiveData<DeliveryMode?> = repository.getDeliveryMode(
        LanguageUtil.getLanguage().uppercase(Locale.getDefault()), productId
    )

    fun getRequiredDocuments(catId: String): LiveData<RequiredDocuments?> =
        repository.getRequiredDocuments(
            LanguageUtil.getLanguage().uppercase(Locale.getDefault()), catId
        )

    /**
     * Each call builds a fresh encrypted request and returns the repository's LiveData for it.
     */
    fun getXCSRFToken(): LiveData<UserSession?> {
        return repository.getXCSRFToken(prepareGetXCSRFTokenRequest())
    }

    private fun prepareGetXCSRFTokenRequest(): String {
        val request = XCSRFTokenRequest()
        // With no stored user the username is empty rather than null. If encryption yields null,
        // an empty body is passed on, so the repository always receives a non-null String.
        request.username = LocalStore.getUser()?.screenName ?: ""
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    /**
     * Passed straight through; unlike deletePhoto, no language is added.
     */
    fun uploadFile(
        unoToken: String,
        docType: String,
        xcsrfToken: String,
        xcsrfCookie: String,
        fileName: String,
        fileType: String,
        fileData: String
    ): LiveData<UploadImageResponse?> = repository.uploadFile(
        unoToken, docType, xcsrfToken, xcsrfCookie, fileName, fileType, fileData
    )

    fun deletePhoto(
        unoToken: String,
        docType: String,
        xcsrfToken: String,
        xcsrfCookie: String,
        fileName: String
    ): LiveData<DeleteImageResponse?> = repository.deletePhoto(
        unoToken, docType, xcsrfToken, xcsrfCookie, fileName,
        LanguageUtil.getLanguage().uppercase(Locale.getDefault())
    )
}
