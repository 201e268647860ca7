package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet
import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CreateServiceResponse : CourtsCustomResponse(), Parcelable {
    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null
        private set

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("ApplicantID")
    var applicantID: String? = null
        private set

    @SerializedName("ApplicantType")
    var applicantType: String? = null
        private set

    @SerializedName("Email")
    var email: String? = null
        private set

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null
        private set

    @SerializedName("CorporateBP")
    var corporateBP: String? = null
        private set

    @SerializedName("CaseYear")
    var caseYear: String? = null
        private set

    @SerializedName("CaseType")
    var caseType: String? = null
        private set

    @SerializedName("CaseNo")
    var caseNo: String? = null
        private set

    @SerializedName("ApplicantName")
    var applicantName: String? = null
        private set

    @SerializedName("RequestDesc")
    var requestDesc: String? = null
        private set

    @SerializedName("ApplicantTypeDesc")
    var applicantTypeDesc: String? = null
        private set

    @SerializedName("FeeType")
    var feeType: String? = null
        private set

    @SerializedName("RequestForm")
    var requestForm: Boolean? = null
        private set

    @SerializedName("RelatedCase")
    var relatedCase: Boolean? = null
        private set

    /**
     * Unlike the other flags this defaults to false rather than null, so a missing key reads as
     * false.
     */
    @SerializedName("RelatedFile")
    var relatedFile: Boolean = false

    @SerializedName("PayerID")
    var payerID: String? = null
        private set

    @SerializedName("BillingID")
    var billingID: String? = null
        private set

    @SerializedName("AuthCode")
    var authCode: String? = null
        private set

    @SerializedName("LoginUser")
    var loginUser: String? = null

    @SerializedName("LoginPartner")
    var loginPartner: String? = null
        private set

    @SerializedName("BillingRefID")
    var billingRefID: String? = null

    @SerializedName("FileType")
    var fileType: String? = null

    @SerializedName("FileNo")
    var fileNo: String? = null

    @SerializedName("FileYear")
    var fileYear: String? = null

    @SerializedName("ServiceNameEN")
    var serviceNameEN: String? = null

    @SerializedName("ServiceNameAR")
    var serviceNameAR: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceFee")
    var serviceFee: String? = null

    @SerializedName("Language")
    var language: String? = null
        private set

    @SerializedName("__metadata")
    var metadata: Metadata? = null
        private set

    /**
     * Falls back to an empty string when the name for the current language is absent, so callers
     * never receive null.
     */
    fun getServiceName(): String {
        return (if (LanguageUtil.isArabic()) serviceNameAR else serviceNameEN).orEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is written; no field values are parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A non-zero marker is required because the creator returns null when it reads zero.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<CreateServiceResponse> {
        override fun createFromParcel(source: Parcel): CreateServiceResponse? {
            // The rebuilt object has every field at its default, since nothing but the marker
            // travels through the parcel.
            return if (source.readInt() != 0) CreateServiceResponse() else null
        }

        override fun newArray(size: Int): Array<CreateServiceResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this exact static field by name to unparcel the class, so it must stay
         * a JvmField named CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreateServiceResponse> = Creator()
    }
}
