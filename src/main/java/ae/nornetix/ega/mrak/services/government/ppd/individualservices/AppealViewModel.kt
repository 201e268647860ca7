/*
 * Builds the request bodies for an appeal flow and passes each to AppealRepository, returning the
 * repository's LiveData<Resource> unchanged. The public fields hold the user's choices (service,
 * applicant, application, relationship and request types, notes, claim value, partners and fees)
 * and the fetched case detail, and every builder reads them when it is called. Lookup, upload and
 * delete bodies are Gson JSON wrapped in a one-element array, while case details and the final
 * create request go through ApiRequestCreator.createEncryptedRequest. Upload, delete and create
 * share one lazily made token from getUno and the CSRF token held in caseDetail.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.ppd.AttachmentsListRequest
import ae.nornetix.ega.mrak.network.request.ppd.CaseDetailsRequest
import ae.nornetix.ega.mrak.network.request.ppd.CaseTypeRequest
import ae.nornetix.ega.mrak.network.request.ppd.CreateRequest
import ae.nornetix.ega.mrak.network.request.ppd.DeleteFileRequest
import ae.nornetix.ega.mrak.network.request.ppd.PartnersListRequest
import ae.nornetix.ega.mrak.network.request.ppd.ProductList
import ae.nornetix.ega.mrak.network.request.ppd.UploadFileRequest
import ae.nornetix.ega.mrak.network.responses.ppd.AppealCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicantType
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicationType
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.GetAttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.GetPartnersListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerType
import ae.nornetix.ega.mrak.network.responses.ppd.ProductListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.RelationshipType
import ae.nornetix.ega.mrak.network.responses.ppd.RequestType
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Locale
import java.util.UUID

class AppealViewModel(private val context: Context, private val repository: AppealRepository) :
    ViewModel() {

    /**
     * Empty until getUno first runs. After that, every upload, delete and create request made
     * through this instance reuses the same 32-character value.
     */
    var unoToken: String = ""
    var service: ServiceObject? = null
    var applicantType: ApplicantType? = null
    var applicationType: ApplicationType? = null
    var relationshipType: RelationshipType? = null
    var requestType: RequestType? = null
    var notes: String = ""
    /**
     * Sent as-is as the claimValue of the create request unless a caller replaces it.
     */
    var claimValue: String = "500"
    /**
     * This class never assigns caseDetail. createRequest reads the case type, number and year from
     * its details, and upload, delete and create read its csrfToken, so all of these stay null
     * until a caller sets it.
     */
    var caseDetail: CaseDetailsResults? = null
    /**
     * createRequest sends a copy of this list, changed by prepareList, so the list itself is left
     * unchanged.
     */
    var partnerList: ArrayList<PartnerResponse> = ArrayList()
    var partnersListSearch: ArrayList<PartnerResponse> = ArrayList()
    var addedPartner: MutableLiveData<PartnerResponse> = MutableLiveData()
    /**
     * Only entries whose PROD_MANDATORY is false reach the create request, through
     * prepareProdList.
     */
    var feesList: ArrayList<ProductListResponse> = ArrayList()
    var partnerTypeList: ArrayList<PartnerType> = ArrayList()

    /**
     * The body depends on service, so service should be set before this call, or productId stays
     * null.
     */
    fun getCaseTypeSer(): LiveData<Resource<AppealCaseType>> {
        val request = prepareGetCaseTypeRequest()
        return repository.getCaseType(request)
    }

    private fun prepareGetCaseTypeRequest(): String {
        val obj = CaseTypeRequest()
        // The UI language is upper-cased with the device's default locale. Every builder except
        // the upload one sets lang this way.
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        obj.productId = service?.product_id

        val value = Gson().toJson(obj)

        // Brackets turn the single object into a one-element JSON array. Gson skips null fields by
        // default, so a null product_id is left out rather than sent as null.
        return "[$value]"
    }

    fun getPartnersList(searchType: String, searchText: String): LiveData<Resource<PPDResponse<GetPartnersListResponse>>> {
        val request = preparePartnersList(searchType, searchText)
        return repository.getPartnersList(request)
    }
    private fun preparePartnersList(searchType: String, searchText: String): String {
        val obj = PartnersListRequest()
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        obj.searchType = searchType
        obj.searchText = searchText

        val value = Gson().toJson(obj)

        return "[$value]"
    }

    fun getAttachmentsList(): LiveData<Resource<PPDResponse<GetAttachmentsListResponse>>> {
        val request = prepareGetAttachmentsListRequest()
        return repository.getAttachmentsList(request)
    }
    private fun prepareGetAttachmentsListRequest(): String {
        val obj = AttachmentsListRequest()
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        // Unlike the case type request, a missing product id or applicant type is sent as an empty
        // string instead of being left out.
        obj.productId = service?.product_id ?: ""
        obj.applicantType = applicantType?.key ?: ""

        val value = Gson().toJson(obj)

        return "[$value]"
    }

    fun getCaseDetails(caseType: String, caseNum: String, caseYear: String): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {
        val request = prepareCaseDetailsRequest(caseType, caseNum, caseYear)
        return repository.getCaseDetails(request)
    }
    private fun prepareCaseDetailsRequest(caseType: String, caseNum: String, caseYear: String): String {
        val obj = CaseDetailsRequest()
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        obj.caseNumber = caseNum
        obj.caseYear = caseYear
        obj.caseType = caseType
        obj.productId = service?.product_id
        // The BP number comes from the stored user and stays null when no user is stored.
        obj.bpNumber = LocalStore.getUser()?.bpNumber

        // This body is encrypted rather than sent as plain JSON. A null result becomes an empty
        // string, which is still handed to the repository.
        return ApiRequestCreator.createEncryptedRequest(obj) ?: ""
    }

    fun uploadFile(
        docType: String,
        fileName: String,
        imageBase64: String,
        fileType: String
    ): LiveData<Resource<PPDResponse<CaseTypeData>>> {
        val request = prepareUploadFileRequest(docType, fileName, imageBase64, fileType)
        return repository.uploadFile(request)
    }
    private fun prepareUploadFileRequest(
        docType: String,
        fileName: String,
        imageBase64: String,
        fileType: String
    ): String {
        val obj = UploadFileRequest()
        // The first upload creates the token, so any later delete or create request carries the
        // same value.
        obj.unoToken = getUno()
        obj.docType = docType
        obj.fileData = imageBase64
        obj.fileName = fileName
        obj.xcsrfToken = caseDetail?.csrfToken
        obj.fileType = fileType
        var value = Gson().toJson(obj)
        return "[$value]"
    }

    fun deleteFile(
        fileName: String,
        docType: String
    ): LiveData<Resource<PPDResponse<Any>>> {
        val request = prepareDeleteFileRequest(fileName, docType)
        return repository.deleteFile(request)
    }
    private fun prepareDeleteFileRequest(
        fileName: String,
        docType: String
    ): String {
        val obj = DeleteFileRequest()
        obj.unoToken = getUno()
        obj.docType = docType
        obj.fileName = fileName
        obj.xcsrfToken = caseDetail?.csrfToken
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        var value = Gson().toJson(obj)
        return "[$value]"
    }

    fun createRequest(): LiveData<Resource<PPDResponse<CreateRequestD>>> {
        val request = prepareCreateRequestRequestData()
        return repository.createRequest(request)
    }
    private fun prepareCreateRequestRequestData(): String {
        val obj = CreateRequest()
        obj.lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
        // These values come from the fetched case detail, not from the arguments that were passed
        // to getCaseDetails.
        obj.caseType = caseDetail?.details?.CASE_TYPE
        obj.caseNumber = caseDetail?.details?.CASE_NUMBER
        obj.caseYear = caseDetail?.details?.CASE_YEAR
        obj.bpNumber = LocalStore.getUser()?.bpNumber
        obj.productId = service?.product_id
        obj.xcsrfToken = caseDetail?.csrfToken
        obj.unoToken = getUno()
        // Associated BPs are built before the product list. prepareList gets a copy of partnerList,
        // so the list the screens show stays as it is.
        obj.associatedBPList = prepareList(ArrayList(partnerList))
        obj.productList = prepareProdList(feesList)
        obj.requestTextComments = notes
        obj.claimValue = claimValue
        // Choices that are not set are sent as empty strings rather than null.
        obj.requestType = requestType?.key ?: ""
        obj.applicantType = applicantType?.key ?: ""
        obj.applicationType = applicationType?.key ?: ""
        obj.relationshipType = relationshipType?.key ?: ""
        return ApiRequestCreator.createEncryptedRequest(obj) ?: ""
    }

    // Appends the partners of fixed associated BPs to the list, then drops its first entry (the applicant)
    private fun prepareList(partnersList: ArrayList<PartnerResponse>?): ArrayList<PartnerResponse>? {
        // Entries whose IS_FIXED_PARTNER is false or null are skipped, and so is a null
        // PARTNER_LIST.
        var bpList = caseDetail?.associatedBPList ?: ArrayList()
        for (elem in bpList) {
            if (elem.IS_FIXED_PARTNER == true) {
                var list = elem.PARTNER_LIST ?: ArrayList()
                for (p in list) {
                    partnersList?.add(p)
                }
            }
        }

        // The copy starts with the applicant's row, which the registration screen puts first.
        partnersList?.removeAt(0)
        // Worked example: a copy [A, B], one fixed entry holding [C] and a non-fixed entry holding
        // [D] give [A, B, C], which becomes [B, C] after the first element is removed.
        return partnersList
    }

    // Only optional products are sent with the request
    private fun prepareProdList(productList: ArrayList<ProductListResponse>): ArrayList<ProductList> {

        val result: ArrayList<ProductList> = ArrayList()
        for (prod in productList) {
            // A null PROD_MANDATORY also fails this check. For flags [true, false, null], only the
            // second product is kept, and only its PROD_MANDATORY and PRODUCT_ID are copied.
            if (prod.PROD_MANDATORY == false) {
                val obj = ProductList()
                obj.PROD_MANDATORY = prod.PROD_MANDATORY
                obj.PRODUCT_ID = prod.PRODUCT_ID
                result.add(obj)
            }
        }

        return result
    }

    private fun getUno(): String {
        if (unoToken.isEmpty()) {
            // A UUID string has 36 characters, and removing its four hyphens leaves 32 hex digits.
            // Setting unoToken back to an empty string makes the next call create a new token.
            unoToken = UUID.randomUUID().toString().replace("-", "")
            return unoToken
        } else {
            return unoToken
        }
    }
}
