/*
 * Holds the form state for one government petition case and turns it into request strings for the
 * repository, which returns LiveData for each response. The case details request comes first, and
 * callers assign caseDetail. Its csrfToken and the uno token that getUno creates lazily are then
 * shared by the upload, delete and create requests. Upload and delete bodies are Gson JSON wrapped
 * as a one-element array, while case detail and create bodies go through
 * ApiRequestCreator.createEncryptedRequest. clearViewModel deletes local attachment files and
 * resets every field, so the next case starts with fresh tokens.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ppd.CaseDetailsRequest
import ae.nornetix.ega.mrak.network.request.ppd.CreateRequest
import ae.nornetix.ega.mrak.network.request.ppd.DeleteFileRequest
import ae.nornetix.ega.mrak.network.request.ppd.UploadFileRequest
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import java.io.File
import java.util.Locale
import java.util.UUID

class GovPetitionViewModel(private val context: Context, private val repository: GovPetitionRepository) : ViewModel() {

    var caseDetail: CaseDetailsResults? = null
    var service: ServiceObject? = null
    /**
     * Each entry's MIN is checked by validate, and clearViewModel removes the local file behind
     * each entry's fileUri.
     */
    var attachmentList: ArrayList<AttachmentsListResponse> = ArrayList()
    var officer = ""
    var jobAdjective = ""
    var petitionText = ""
    /**
     * Empty means the token has not been generated yet; getUno fills it on first use and
     * clearViewModel empties it again.
     */
    var unoToken = ""

    /**
     * Passes only when officer and jobAdjective are non-empty and every attachment with MIN above
     * zero has at least one image. For example, MIN = 1 with no images fails, while MIN = 0 with
     * no images passes; petitionText is never checked.
     */
    fun validate(): Boolean {
        if (officer.isEmpty()) return false
        if (jobAdjective.isEmpty()) return false
        if (attachmentList.isNotEmpty()) {
            for (attachment in attachmentList) {
                if (attachment.MIN > 0 && attachment.images.isEmpty())
                    return false
            }
        }

        return true
    }

    fun callGetCaseDetailsApi(): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {
        return repository.callGetCaseDetailsApi(prepareCaseDetailRequest())
    }

    /**
     * service and the stored user may be null, which leaves those fields null, and a null result
     * from createEncryptedRequest is sent as an empty string.
     */
    private fun prepareCaseDetailRequest(): String {
        val caseDetailsRequest = CaseDetailsRequest()
        caseDetailsRequest.productId = service?.product_id
        caseDetailsRequest.bpNumber = LocalStore.getUser()?.bpNumber
        caseDetailsRequest.username = LocalStore.getUser()?.screenName
        caseDetailsRequest.lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
        return ApiRequestCreator.createEncryptedRequest(caseDetailsRequest) ?: ""
    }

    fun callUploadFileApi(docType: String, fileName: String, imageBase64: String, fileType : String = "PNG"): LiveData<Resource<PPDResponse<CaseTypeData>>> {
        return repository.callUploadFileApi(prepareUploadFileRequest(docType, fileName, imageBase64, fileType))
    }

    /**
     * The serialised request is wrapped in square brackets, so the body is a JSON array holding a
     * single object.
     */
    private fun prepareUploadFileRequest(docType: String, fileName: String, imageBase64: String , fileType: String = "PNG"): String {
        val fileRequest = UploadFileRequest()
        fileRequest.unoToken = getUno()
        fileRequest.docType = docType
        fileRequest.fileData = imageBase64
        fileRequest.fileName = fileName
        // This stays null until caseDetail has been assigned, so upload, delete and create all
        // depend on the case details being loaded first.
        fileRequest.xcsrfToken = caseDetail?.csrfToken
        fileRequest.fileType = fileType
        return "[${Gson().toJson(fileRequest)}]"
    }

    fun callDeleteFileApi(fileName: String, docType: String): LiveData<Resource<PPDResponse<Any>>> {
        return repository.callDeleteFileApi(prepareDeleteFileRequest(fileName, docType))
    }

    private fun prepareDeleteFileRequest(fileName: String, docType: String): String {
        val fileRequest = DeleteFileRequest()
        fileRequest.unoToken = getUno()
        fileRequest.docType = docType
        fileRequest.fileName = fileName
        fileRequest.xcsrfToken = caseDetail?.csrfToken
        fileRequest.lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
        return "[${Gson().toJson(fileRequest)}]"
    }



    fun callCreateCaseRequestApi(): LiveData<Resource<PPDResponse<CreateRequestD>>> {
        return repository.callCreateCaseRequestApi(prepareCreateRequestRequestData())
    }

    /**
     * Combines the form fields, the csrfToken and the same uno token that earlier uploads and
     * deletes sent, so the server receives one token for the whole case.
     */
    private fun prepareCreateRequestRequestData(): String {
        val request = CreateRequest()
        request.lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())

        request.bpNumber = LocalStore.getUser()?.bpNumber
        request.productId = service?.product_id
        request.xcsrfToken = caseDetail?.csrfToken
        request.unoToken = getUno()
        request.requestTextComments = petitionText
        request.associatedBPList = getAssociatedBPList()
        request.officer = officer
        request.jobAdjective = jobAdjective
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    /**
     * Flattens every associated BP's PARTNER_LIST into one list and treats a missing caseDetail or
     * a null partner list as empty; two BPs with 2 and 3 partners give 5 entries.
     */
    private fun getAssociatedBPList(): ArrayList<PartnerResponse> {
        val parterList = ArrayList<PartnerResponse>()
        val associatedBpList = caseDetail?.associatedBPList ?: ArrayList()
        for (associatedBp in associatedBpList) {
            val partnerList = associatedBp.PARTNER_LIST ?: ArrayList()
            for (particularPartner in partnerList) {
                parterList.add(particularPartner)
            }
        }

        return parterList
    }

    /**
     * Builds the token on the first call from a random UUID with its four dashes removed, which
     * leaves 32 hex characters. Later calls return that same value until clearViewModel empties
     * it.
     */
    private fun getUno(): String {
        if (unoToken.isEmpty()) {
            unoToken = UUID.randomUUID().toString().replace("-", "")
        }
        return unoToken
    }

    /**
     * Each attachment's local file is deleted before the list is cleared, because the paths are
     * gone once the list is emptied. Entries with no path or with a file that no longer exists are
     * skipped.
     */
    fun clearViewModel() {
        service = null
        for (attachment in attachmentList) {
            val path = attachment.fileUri?.path
            if (path != null) {
                val fdelete = File(path)
                if (fdelete.exists()) {
                    fdelete.delete()
                }
            }
        }

        attachmentList.clear()
        caseDetail = null
        officer = ""
        jobAdjective = ""
        petitionText = ""
        unoToken = ""
    }
}
