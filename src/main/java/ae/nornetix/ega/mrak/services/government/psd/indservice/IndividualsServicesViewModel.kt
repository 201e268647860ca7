/*
 * Holds the state of an individual-services request form, validates it, and sends encrypted
 * requests through PSDRepository, which returns each response as LiveData. The UI fills the public
 * fields, checks validate(), then calls callInsertTransactionReqApi. That call builds a
 * PSDIndividualsServicesRequest from these fields plus the address, location and area held
 * statically on IndividualsServicesFragment. Sub-services and the area list are fetched through
 * the same encrypt-then-repository path. clearViewModel empties the entered values between
 * requests.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.psd.PSDIndividualsServicesRequest
import ae.nornetix.ega.mrak.network.request.psd.SubServiceRequest
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDPostIndividualServicesResponse
import ae.nornetix.ega.mrak.network.responses.psd.SubService
import ae.nornetix.ega.mrak.network.responses.psd.SubServiceResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AreaItem
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDAreaListResponse
import ae.nornetix.ega.mrak.services.PSDAttachment
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.graphics.Bitmap
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IndividualsServicesViewModel(private val repository: PSDRepository) : ViewModel() {

    var location: MutableLiveData<Location> = MutableLiveData()
    /**
     * The size of fileName on this object drives both attachment checks below.
     */
    var selectedAttachment = AttachmentsListResponse(attachmentName = " ")
    var userAreaList: MutableLiveData<AreaItem> = MutableLiveData()

    var pdfChoice: Boolean = false
    var cameraChoice: Boolean = false
    var galleryChoice: Boolean = false
    var imageBitmapStorage: Bitmap? = null

    /**
     * When true, validate also requires subServiceText to be non-empty.
     */
    var isSubServiceVisible: Boolean = false

    var name = ""
    var fullNameEn = ""
    var fullNameAr = ""
    var emiratesID = ""
    var mobileNo = ""
    var subServiceText = ""
    var serviceDetails = ""
    var address = ""
    /**
     * These attachment payloads are passed unchanged into the insert request.
     */
    var attachmentsAsByteArray: MutableList<PSDAttachment> = mutableListOf()
    var subServiceList: ArrayList<SubService>? = null
    var agencyService: AGENCYSERVICESItem? = null

    /**
     * Runs the checks in order and returns false at the first one that fails. The Emirates ID must
     * be 18 characters long, counting any dashes, since dashes are only stripped later when the
     * request is built. The mobile number is checked for length alone; the "05" prefix test in
     * isValidMobileNumber is not used here.
     */
    fun validate(): Boolean {
        if (!isValidNumberOfAttachment()) {
            return false
        }
        if (this.address.isEmpty()) {
            return false
        }
        if (this.serviceDetails.isEmpty()) {
            return false
        }
        if (this.name.isEmpty()) {
            return false
        }  
        if (!isValidIDNumber(this.emiratesID)) {
            return false
        }
        if (!isValidMobileNumberSize(mobileNo)) {
            return false
        }
        if (isSubServiceVisible && this.subServiceText.isEmpty()) {
            return false
        }
        if (this.dob.isEmpty()) {
            return false
        }
        if (this.gender.isEmpty()) {
            return false
        }
        if (this.expirydate.isEmpty()) {
            return false
        }
        if (this.userArea.isEmpty()) {
            return false
        }

        return true

    }

    // Up to three attachments are allowed beyond the mandatory ones
    fun reachedMaximumNumberOfAttachments(): Boolean {
        // Example: when mANDATORY_ATTACHMENTS is "2", the limit is 2 + 3 = 5, so five or more file
        // names count as reached. With no agencyService, the limit is 3.
        return selectedAttachment.fileName.size >= (agencyService?.mANDATORY_ATTACHMENTS?.toInt()
                ?: 0) + 3
    }

    /**
     * Below the maximum, one fileName entry is left out of the count. Example: with a mandatory
     * count of 2, a size of 3 gives 2 and passes, while a size of 2 gives 1 and fails. An
     * out-of-range count is still accepted when aTTACHMENT is "0". It is rejected when
     * agencyService is null.
     */
    private fun isValidNumberOfAttachment(): Boolean {
        val actualAttachments = if (reachedMaximumNumberOfAttachments()) {
            selectedAttachment.fileName.size
        } else {
            selectedAttachment.fileName.size - 1
        }
        val mandatoryNumber = agencyService?.mANDATORY_ATTACHMENTS?.toInt() ?: 0

        return if (mandatoryNumber <= actualAttachments && mandatoryNumber + 3 >= actualAttachments) {
            true
        } else {
            agencyService?.aTTACHMENT == "0"
        }
    }

    fun isValidMobileNumber(mobileNum: String): Boolean {
        return mobileNum.length == 10 && mobileNum.startsWith("05")
    }

    private fun isValidMobileNumberSize(mobileNum: String): Boolean {
        return mobileNum.length == 10
    }

    private fun isValidIDNumber(idNum: String): Boolean {

        return idNum.length == 18
    }

    fun callGetPSDSubServicesByServiceIdApi(serviceId: String): LiveData<SubServiceResponse?> {
        return repository.callGetPSDSubServicesByServiceIdApi(
            prepareGetPSDSubServicesByServiceIdApiRequest(
                serviceId
            )
        )
    }

    /**
     * Wraps the service id in a SubServiceRequest and encrypts it, falling back to an empty string
     * when encryption yields null.
     */
    private fun prepareGetPSDSubServicesByServiceIdApiRequest(pServiceId: String): String {

        val request = SubServiceRequest().also {
            it.serviceId = pServiceId
        }

        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callInsertTransactionReqApi(): LiveData<PSDPostIndividualServicesResponse?> {
        return repository.callInsertTransactionReqApi(prepareInsertTransactionApiRequest())
    }

    /**
     * The missing fragment location becomes "0.0" for both latitude and longitude. The constructor
     * arguments are positional, so their order must match PSDIndividualsServicesRequest exactly.
     * Note that longitude comes near the end, and userArea is taken from the fragment while area
     * is taken from this ViewModel. If encryption returns null, the empty transcId is returned.
     */
    private fun prepareInsertTransactionApiRequest(): String {

        val transcId = ""
        val uniqueID = "1"
        val requestDetail = serviceDetails
        val userMobile = mobileNo
        val userAddress = IndividualsServicesFragment.completedAdd
        val locationLatitude = (IndividualsServicesFragment.location?.latitude ?: 0.0).toString()
        val locationLongitude = (IndividualsServicesFragment.location?.longitude ?: 0.0).toString()
        val userNameEn = name
        val userNameAr = fullNameAr
        val fullName = fullNameEn
        val loginID = LocalStore.user?.screenName ?: ""
        val userArea = IndividualsServicesFragment.area

        val serviceId = agencyService?.iD
        val emiratesId = emiratesID.replace("-", "")
        val gender = this.gender
        val dob = this.dob
        val expDate = this.expirydate
        val area = this.userArea

        val attachmentList = attachmentsAsByteArray
        val sCLang = LanguageUtil.getLanguage()

        val sub_service = subServiceList


        val request =
            PSDIndividualsServicesRequest(
                requestDetail,
                uniqueID,
                userMobile,
                userAddress,
                locationLatitude,
                userNameEn,
                fullName,
                userNameAr,
                loginID,
                userArea,
                serviceId,
                emiratesId,
                gender,
                dob,
                expDate,
                area,
                sCLang,
                attachmentList,
                locationLongitude,
                sub_service
            )

        return ApiRequestCreator.createEncryptedRequest(request) ?: transcId
    }

    /**
     * The payload always asks for English, whatever LanguageUtil reports.
     */
    fun getAreaList(): LiveData<PSDAreaListResponse?> {
        return repository.getPSDAreaList(
                ApiRequestCreator.createEncryptedRequest("{\"lang\":\"EN\"}"
                )?: ""
        )
    }

    /**
     * This resets the entered values and attachments. It leaves location, userAreaList,
     * fullNameEn, fullNameAr, the pdf, camera and gallery choice flags, and isSubServiceVisible
     * unchanged.
     */
    fun clearViewModel() {
        subServiceList = null
        agencyService = null
        imageBitmapStorage = null
        name =""
        emiratesID =""
        mobileNo =""
        subServiceText =""
        serviceDetails =""
        address =""
        attachmentsAsByteArray.clear()
        selectedAttachment = AttachmentsListResponse(attachmentName = " ")
        gender =""
        dob =""
        expirydate =""
        userArea =""

    }
    /**
     * These properties are declared after the methods, but validate and the request builder read
     * them and clearViewModel resets them.
     */
    var gender = ""
    var dob = ""
    var expirydate = ""
    var userArea = ""

}
