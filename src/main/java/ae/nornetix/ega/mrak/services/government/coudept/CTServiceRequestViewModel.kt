/*
 * Holds the user's choices for a court service request and turns them into encrypted payloads for
 * the courts repository. Each public call method runs a private builder that copies the current
 * user's BP number from LocalStore and the relevant selections into a request object, encrypts it
 * with ApiRequestCreator, and hands the string to the repository, returning its LiveData
 * unchanged. The lookups chain through shared state: the category request reads the chosen case
 * type, the service request also reads the chosen category, and the request-type request reads the
 * chosen file type. The request-form and submit builders read serviceRequestDetail, so a response
 * must be stored there before they are called. reset clears all of this state for a new request.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTCommunityRequestFormRequest
import ae.nornetix.ega.mrak.network.request.courts.CTCorporateBPRequest
import ae.nornetix.ega.mrak.network.request.courts.CTCreateServiceRequest
import ae.nornetix.ega.mrak.network.request.courts.CTFileTypeRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRelatedCaseRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRelatedCategoryRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRelatedServiceRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRequestFormRequest
import ae.nornetix.ega.mrak.network.request.courts.CTRequestTypeRequest
import ae.nornetix.ega.mrak.network.request.courts.CTSubmitServiceRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunityServiceDetailRequest
import ae.nornetix.ega.mrak.network.request.courts.CommunitySubmitServiceRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.GetRelatedCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCase
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The repository performs the network calls; this class only decides what goes into each payload
 * and keeps the state the payloads are built from.
 */
class CTServiceRequestViewModel(private val context: Context, private val repository: CourtsRepository) :
    ViewModel() {

    var service: ServiceObject? = null
    /**
     * Supplies corporateBP to the related case, category, service, create and submit payloads;
     * when null, most builders send an empty string, but the submit builder passes null through.
     */
    var selectedCorporate: ResultsItemCorporate? = null
    /**
     * Declared val, so reset empties this list in place instead of replacing it.
     */
    val companyList: ArrayList<ResultsItemCorporate> = ArrayList()
    /**
     * The selections are LiveData so the UI can observe them, but the builders only read .value
     * when a request is built, so a selection made after a call has no effect on that call.
     */
    var selectedCaseType: MutableLiveData<ResultsItemRelatedCase> = MutableLiveData()
    var selectedCategoryType: MutableLiveData<ResultsItemRelatedCategory> = MutableLiveData()
    var selectedServiceType: MutableLiveData<ResultsItemRelatedService> = MutableLiveData()
    var selectedFileType: MutableLiveData<FileType> = MutableLiveData()
    var selectedRequestType: MutableLiveData<RequestType> = MutableLiveData()
    /**
     * Sent as the auth code in the related case, category, service, create and submit payloads.
     */
    var authCodeValue: String = ""
    var requestText: String = ""
    /**
     * Source of the case or file numbers, service type and applicant fields for the request-form
     * and submit payloads; while it is null those fields are sent as null.
     */
    var serviceRequestDetail: CreateServiceResponse? = null
    var isFromCorporate: Boolean = false
    var caseNoValue: String = ""
    var caseYearValue: String = ""
    var fileNoValue: String = ""
    var fileYearValue: String = ""

    /**
     * When null, both submit builders send an empty attachmentsSet.
     */
    var attachmentList: ArrayList<Attachment>? = null

    /**
     * Checks exactly the inputs that prepareValidateAndGetRequestDetailApiRequest reads: file
     * type, file number, file year and request type. The year check counts characters only, so
     * "123" fails while any four or more characters pass, digits or not.
     */
    fun isDataValid(): Boolean {
        if (selectedFileType.value == null) {
            return false
        } else if (fileNoValue.isEmpty()) {
            return false
        } else if (fileYearValue.isEmpty() || fileYearValue.length < 4) {
            return false
        } else if (selectedRequestType.value == null) {
            return false
        }
        return true
    }

    fun callCorporateBPList(): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>> =
        repository.callCorporateBPList(prepareCorporateBPApiRequest())

    /**
     * Only the BP number is sent; with no stored user it becomes an empty string rather than null.
     */
    private fun prepareCorporateBPApiRequest(): String {
        val request = CTCorporateBPRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
        }
        // If encryption yields null, orEmpty turns it into an empty string, so the repository
        // always gets a non-null argument; every builder below ends the same way.
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetRelatedCaseApi(): LiveData<Resource<GetRelatedCaseResponse>> =
        repository.callGetRelatedCaseApi(prepareRelatedCaseApiRequest())

    /**
     * The service type comes from selectedServiceType, so that selection must be set before this
     * call or an empty service type is sent.
     */
    private fun prepareRelatedCaseApiRequest(): String {
        val request = CTRelatedCaseRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
            AuthCode = authCodeValue
            ServiceType = selectedServiceType.value?.serviceType.orEmpty()
            CorporateBP = selectedCorporate?.corporateBP.orEmpty()
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetRelatedCategoryApi(): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>> =
        repository.callGetRelatedCategoryApi(prepareRelatedCategoryApiRequest())

    /**
     * Depends on selectedCaseType, so the case type must be chosen first; otherwise CaseType is
     * sent as an empty string.
     */
    private fun prepareRelatedCategoryApiRequest(): String {
        val request = CTRelatedCategoryRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
            AuthCode = authCodeValue
            CorporateBP = selectedCorporate?.corporateBP.orEmpty()
            CaseType = selectedCaseType.value?.caseType.orEmpty()
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetRelatedServiceApi(): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>> =
        repository.callGetRelatedServiceApi(prepareRelatedServiceApiRequest())

    /**
     * Narrows the lookup by both case type and category, so both selections must be set before
     * this call for a filtered result.
     */
    private fun prepareRelatedServiceApiRequest(): String {
        val request = CTRelatedServiceRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
            AuthCode = authCodeValue
            CorporateBP = selectedCorporate?.corporateBP.orEmpty()
            CaseType = selectedCaseType.value?.caseType.orEmpty()
            CategoryType = selectedCategoryType.value?.categoryType.orEmpty()
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetFileTypeApi(): LiveData<Resource<CourtsResponse<List<FileType>>>> =
        repository.callGetFileTypeApi(prepareFileTypeApiRequest())

    private fun prepareFileTypeApiRequest(): String {
        val request = CTFileTypeRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetRequestTypeApi(): LiveData<Resource<CourtsResponse<List<RequestType>>>> =
        repository.callGetRequestTypeApi(prepareRequestTypeApiRequest())

    /**
     * Request types are fetched per file type; an unset selectedFileType sends an empty fileType.
     */
    private fun prepareRequestTypeApiRequest(): String {
        val request = CTRequestTypeRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber.orEmpty()
            fileType = selectedFileType.value?.fileType.orEmpty()
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callCreateRequestApi(): LiveData<Resource<CreateServiceResponse>> =
        repository.callCreateRequestApi(prepareCreateRequestApiRequest())

    /**
     * Unlike the lookup builders, bpNumber, caseType and serviceType keep null when unset instead
     * of becoming empty strings, while the case number and year come from the typed text fields.
     */
    private fun prepareCreateRequestApiRequest(): String {
        val request = CTCreateServiceRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            caseType = selectedCaseType.value?.caseType
            caseNo = caseNoValue
            caseYear = caseYearValue
            serviceType = selectedServiceType.value?.serviceType
            corporateBP = selectedCorporate?.corporateBP.orEmpty()
            authCode = authCodeValue
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callValidateAndGetRequestDetailApi(): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>> =
        repository.callValidateAndGetRequestDetailApi(prepareValidateAndGetRequestDetailApiRequest())

    /**
     * The service type comes from the chosen request type, not the service selection used in the
     * case flow. Running isDataValid first ensures none of these fields is missing.
     */
    private fun prepareValidateAndGetRequestDetailApiRequest(): String {
        val request = CommunityServiceDetailRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            fileType = selectedFileType.value?.fileType
            fileNo = fileNoValue
            fileYear = fileYearValue
            serviceType = selectedRequestType.value?.serviceType
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callGetRequestFormApi(): LiveData<Resource<CreateServiceResponse>> =
        repository.callGetRequestFormApi(prepareGetRequestFormApiRequest())

    /**
     * Apart from the user fields and requestText, every value is copied from serviceRequestDetail,
     * so this call depends on an earlier response having been stored there.
     */
    private fun prepareGetRequestFormApiRequest(): String {
        val request = CTRequestFormRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            loginUser = LocalStore.getUser()?.screenName
            caseNo = serviceRequestDetail?.caseNo
            caseYear = serviceRequestDetail?.caseYear
            caseType = serviceRequestDetail?.caseType
            serviceType = serviceRequestDetail?.serviceType
            requestDesc = requestText
            applicantID = serviceRequestDetail?.applicantID
            applicantType = serviceRequestDetail?.applicantType
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callCommunityGetRequestFormApi(): LiveData<Resource<CourtsResponse<List<CreateServiceResponse>>>> =
        repository.callCommunityGetRequestFormApi(prepareCommunityRequestFormApiRequest())

    /**
     * The same as the request-form builder above, but it identifies the matter by file type,
     * number and year instead of case fields, and sends no login user.
     */
    private fun prepareCommunityRequestFormApiRequest(): String {
        val request = CTCommunityRequestFormRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            fileType = serviceRequestDetail?.fileType
            fileNo = serviceRequestDetail?.fileNo
            fileYear = serviceRequestDetail?.fileYear
            serviceType = serviceRequestDetail?.serviceType
            requestDesc = requestText
            applicantID = serviceRequestDetail?.applicantID
            applicantType = serviceRequestDetail?.applicantType
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callSubmitRequestApi(): LiveData<Resource<CreateServiceResponse>> =
        repository.callSubmitRequestApi(prepareSubmitRequestApiRequest())

    /**
     * Combines the stored detail with the live selections: corporateBP and authCode come from this
     * ViewModel's state, and requestID is always sent as an empty string.
     */
    private fun prepareSubmitRequestApiRequest(): String {
        val request = CTSubmitServiceRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            loginUser = LocalStore.getUser()?.screenName
            caseNo = serviceRequestDetail?.caseNo
            caseYear = serviceRequestDetail?.caseYear
            caseType = serviceRequestDetail?.caseType
            serviceType = serviceRequestDetail?.serviceType
            requestDesc = requestText
            corporateBP = selectedCorporate?.corporateBP
            authCode = authCodeValue
            requestID = ""

            // Only attachments with images are sent, as PDF content
            val newAttachmentsSet: ArrayList<Attachment> = ArrayList()
            attachmentList?.forEach {
                if (!it.images.isNullOrEmpty()) {
                    // Each kept entry is rebuilt as a new Attachment, so the objects in
                    // attachmentList stay unchanged and can still be shown or edited after
                    // submission.
                    val dummyPdfAttachment = Attachment()
                    dummyPdfAttachment.apply {
                        attachCode = it.attachCode
                        attachCodeDescription = it.attachCodeDescription
                        docId = it.docId
                        mandatory = it.mandatory
                        multipleRecord = it.multipleRecord
                        // The images are sent as one PDF in imagePdfAsBase64, so the image and URI
                        // lists are emptied and the UI-only flags are nulled. For example, three
                        // attachments where one has no images produce a two-entry attachmentsSet.
                        fileMimeType = "application/pdf"
                        metadata = it.metadata
                        fileContent = it.imagePdfAsBase64
                        fileDescr = it.fileDescr
                        images = arrayListOf()
                        imagesUri = arrayListOf()
                        isDeleted = null
                        isNextAttachmentAdded = null
                        isTypeSelected = null
                    }
                    newAttachmentsSet.add(dummyPdfAttachment)
                }
            }
            attachmentsSet = newAttachmentsSet
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    fun callCommunitySubmitRequestApi(): LiveData<Resource<CreateServiceResponse>> =
        repository.callCommunitySubmitRequestApi(prepareCommunitySubmitRequestApiRequest())

    /**
     * Converts attachments in the same way as prepareSubmitRequestApiRequest, but identifies the
     * matter by file fields and sends no auth code, corporate BP or login user.
     */
    private fun prepareCommunitySubmitRequestApiRequest(): String {
        val request = CommunitySubmitServiceRequest().apply {
            bpNumber = LocalStore.getUser()?.bpNumber
            fileType = serviceRequestDetail?.fileType
            fileNo = serviceRequestDetail?.fileNo
            fileYear = serviceRequestDetail?.fileYear
            serviceType = serviceRequestDetail?.serviceType
            requestDesc = requestText

            // Only attachments with images are sent, as PDF content
            val newAttachmentsSet: ArrayList<Attachment> = ArrayList()
            // A null attachmentList leaves newAttachmentsSet empty, so an empty list is sent
            // rather than null.
            attachmentList?.forEach {
                if (!it.images.isNullOrEmpty()) {
                    val dummyPdfAttachment = Attachment()
                    dummyPdfAttachment.apply {
                        attachCode = it.attachCode
                        attachCodeDescription = it.attachCodeDescription
                        docId = it.docId
                        mandatory = it.mandatory
                        multipleRecord = it.multipleRecord
                        fileMimeType = "application/pdf"
                        metadata = it.metadata
                        fileContent = it.imagePdfAsBase64
                        fileDescr = it.fileDescr
                        images = arrayListOf()
                        imagesUri = arrayListOf()
                        isDeleted = null
                        isNextAttachmentAdded = null
                        isTypeSelected = null
                    }
                    newAttachmentsSet.add(dummyPdfAttachment)
                }
            }
            attachmentsSet = newAttachmentsSet
        }
        return ApiRequestCreator.createEncryptedRequest(request).orEmpty()
    }

    /**
     * Call this before starting a new request so that no earlier selection or stored detail leaks
     * into later payloads.
     */
    fun reset() {
        companyList.clear()
        attachmentList?.clear()

        // These assignments use LiveData's setValue, which must run on the main thread, and
        // observers are notified with null.
        selectedCaseType.value = null
        selectedServiceType.value = null
        selectedCategoryType.value = null
        selectedFileType.value = null
        selectedRequestType.value = null

        service = null
        selectedCorporate = null
        serviceRequestDetail = null

        authCodeValue = ""
        caseNoValue = ""
        caseYearValue = ""
        fileNoValue = ""
        fileYearValue = ""
        requestText = ""
        isFromCorporate = false
    }
}
