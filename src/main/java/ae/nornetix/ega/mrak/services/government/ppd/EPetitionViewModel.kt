/*
 * Holds the state of one petition being filled in and turns it into request payloads for the
 * repository. A case-details call, keyed by the service's product id and the stored user, fills
 * caseDetail. The later upload, delete and create requests reuse its CSRF token, attachment rules,
 * partner list and product list, so it should be loaded first. validate checks the chosen codes
 * and required attachments before creation, and clearViewModel deletes local attachment files and
 * resets the state for the next petition.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ppd.CaseDetailsRequest
import ae.nornetix.ega.mrak.network.request.ppd.CreateRequest
import ae.nornetix.ega.mrak.network.request.ppd.DeleteFileRequest
import ae.nornetix.ega.mrak.network.request.ppd.ProductList
import ae.nornetix.ega.mrak.network.request.ppd.UploadFileRequest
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
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

class EPetitionViewModel(
    private val context: Context,
    private val repository: EPetitionRepository
) : ViewModel() {

    /**
     * Supplies the product id for the case-details and create requests; when null, productId is
     * sent as null in both.
     */
    var service: ServiceObject? = null

    /**
     * Set from the case-details response; until then the CSRF token, products and partners sent in
     * later requests are null or empty.
     */
    var caseDetail: CaseDetailsResults? = null
    var complaintTypeText = ""
    var complaintType = ""
    var applicantCategoryText = ""
    var applicantCategory = ""
    var policeStationText = ""
    var policeStation = ""
    var note = ""
    var totalAmountText = ""
    /**
     * Empty means no token has been generated yet; see getUno.
     */
    var unoToken = ""

    /**
     * Returns false when any of the three codes is empty, or when an attachment with MIN above
     * zero has no images. For example, MIN 1 with zero images fails, while MIN 0 with none passes.
     * With no caseDetail or no attachments, only the codes are checked.
     */
    fun validate(): Boolean {
        if (complaintType.isEmpty()) {
            return false
        }
        if (applicantCategory.isEmpty()) {
            return false
        }
        if (policeStation.isEmpty()) {
            return false
        }
        if (caseDetail?.attachmentList != null && caseDetail?.attachmentList!!.isNotEmpty()) {
            caseDetail?.attachmentList?.forEach {
                if (it.MIN > 0 && it.images.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    fun callGetCaseDetailsApi(): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {
        return repository.callGetCaseDetailsApi(prepareCaseDetailRequest())
    }

    /**
     * Builds the request from the stored user and the uppercased language, for example "en" to
     * "EN", then encrypts it. A null result from the encryptor is sent as an empty string.
     */
    private fun prepareCaseDetailRequest(): String {
        val request = CaseDetailsRequest().apply {
            productId = service?.product_id
            bpNumber = LocalStore.getUser()?.bpNumber
            username = LocalStore.getUser()?.screenName
            lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
        }
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callUploadFileApi(
        docType: String,
        fileName: String,
        imageBase64: String,
        fileType: String = "PNG"
    ): LiveData<Resource<PPDResponse<CaseTypeData>>> {
        return repository.callUploadFileApi(
            prepareUploadFileRequest(
                docType,
                fileName,
                imageBase64,
                fileType
            )
        )
    }

    /**
     * Unlike the case-details and create requests, this payload is plain Gson JSON wrapped as a
     * one-element array, for example [{...}], and is not passed through the encryptor.
     */
    private fun prepareUploadFileRequest(
        docType: String,
        fileName: String,
        imageBase64: String,
        fileType: String = "PNG"
    ): String {
        val request = UploadFileRequest().apply {
            this.unoToken = getUno()
            this.docType = docType
            fileData = imageBase64
            this.fileName = fileName
            xcsrfToken = caseDetail?.csrfToken
            this.fileType = fileType
        }
        return "[" + Gson().toJson(request) + "]"
    }

    fun callDeleteFileApi(fileName: String, docType: String): LiveData<Resource<PPDResponse<Any>>> {
        return repository.callDeleteFileApi(prepareDeleteFileRequest(fileName, docType))
    }

    /**
     * Uses the same one-element array format as uploads; fileName and docType name a file uploaded
     * earlier under the same uno token.
     */
    private fun prepareDeleteFileRequest(fileName: String, docType: String): String {
        val request = DeleteFileRequest().apply {
            this.unoToken = getUno()
            this.docType = docType
            this.fileName = fileName
            xcsrfToken = caseDetail?.csrfToken
            lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
        }
        return "[" + Gson().toJson(request) + "]"
    }

    fun callCreateCaseRequestApi(): LiveData<Resource<PPDResponse<CreateRequestD>>> {
        return repository.callCreateCaseRequestApi(prepareCreateRequestRequestData())
    }

    /**
     * Flattens the partner groups and copies only the mandatory flag and id of each product from
     * caseDetail. The shared uno token ties this case to the files uploaded earlier.
     */
    private fun prepareCreateRequestRequestData(): String {
        val request = CreateRequest().apply {
            lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
            bpNumber = LocalStore.getUser()?.bpNumber
            productId = service?.product_id
            xcsrfToken = caseDetail?.csrfToken
            this.unoToken = getUno()
            requestTextComments = note
            associatedBPList = this@EPetitionViewModel.getAssociatedBPList()
            complaintType = this@EPetitionViewModel.complaintType
            applicantCategory = this@EPetitionViewModel.applicantCategory
            productList = prepareProdList()
            policeStation = this@EPetitionViewModel.policeStation
        }
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    /**
     * Concatenates each group's PARTNER_LIST in order; groups with a null list add nothing.
     */
    private fun getAssociatedBPList(): ArrayList<PartnerResponse> {
        val pList = ArrayList<PartnerResponse>()
        caseDetail?.associatedBPList?.forEach {
            it.PARTNER_LIST?.forEach { it2 ->
                pList.add(it2)
            }
        }
        return pList
    }

    private fun prepareProdList(): ArrayList<ProductList> {
        val pList = ArrayList<ProductList>()
        caseDetail?.productList?.forEach {
            val pp = ProductList()
            pp.PROD_MANDATORY = it.PROD_MANDATORY
            pp.PRODUCT_ID = it.PRODUCT_ID
            pList.add(pp)
        }
        return pList
    }

    // Lazily creates the token shared by the upload, delete and create requests.
    private fun getUno(): String {
        // A random UUID loses its four hyphens, so the 36-character form becomes 32 hex
        // characters.
        if (unoToken.isEmpty()) {
            unoToken = UUID.randomUUID().toString().replace("-", "")
        }
        return unoToken
    }

    /**
     * Attachment files are deleted before caseDetail is cleared, because afterwards their paths
     * can no longer be reached. Only entries whose fileUri has a path to an existing file are
     * removed.
     */
    fun clearViewModel() {
        service = null
        caseDetail?.attachmentList?.forEach {
            it.fileUri?.path?.let { path ->
                val f = File(path)
                if (f.exists()) {
                    f.delete()
                }
            }
        }
        caseDetail = null
        complaintTypeText = ""
        complaintType = ""
        applicantCategory = ""
        applicantCategoryText = ""
        policeStationText = ""
        policeStation = ""
        note = ""
        totalAmountText = ""
        // Cleared so that the next petition's first getUno call creates a new token.
        unoToken = ""
    }
}
