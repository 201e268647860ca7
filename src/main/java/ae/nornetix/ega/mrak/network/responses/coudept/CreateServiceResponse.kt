/*
 * Holds the server's reply to creating a court service request, and lets it be passed between
 * Android components as a Parcelable. Gson fills the fields from the JSON keys in the annotations.
 * writeToParcel flattens the base response's fields and then this class's fields into a Parcel,
 * and Creator reads them back in exactly the same sequence. Parcel values carry no names, so
 * adding, removing or reordering a field in one method without the same change in the other shifts
 * every later value. getServiceName picks the localized service name from the current app
 * language.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet
import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Setters marked private can still be filled by Gson through reflection and by the nested Creator,
 * because Kotlin lets a nested class reach its outer class's private members; other code can only
 * read those fields.
 */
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

    /**
     * Nullable Booleans go through writeValue and readValue, so a missing value comes back as null
     * rather than false.
     */
    @SerializedName("RequestForm")
    var requestForm: Boolean? = null
        private set

    @SerializedName("RelatedCase")
    var relatedCase: Boolean? = null
        private set

    /**
     * Non-null with a default: Gson builds the object through the no-argument constructor, so an
     * absent "RelatedFile" key leaves this false.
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
     * Falls back to an empty string, never to the other language: with Arabic active and
     * serviceNameAR null, the result is "" even if serviceNameEN is set.
     */
    fun getServiceName(): String {
        return (if (LanguageUtil.isArabic()) serviceNameAR else serviceNameEN).orEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    // A presence marker is written, then every field, the base response's first, in the order
    // the creator reads them back.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator returns null when this int is 0, but this method always writes 1, so a written
        // object is always rebuilt.
        parcel.writeInt(1)
        // The base class's fields come first, so Creator must also restore them before this
        // class's own fields.
        parcel.writeValue(isSuccessful)
        parcel.writeString(errorMsgAr)
        parcel.writeString(errorMsgEn)
        parcel.writeInt(statusCode)
        // writeParcelable records the object's class name as well as its contents and accepts
        // null. The reader then needs a class loader that can find AttachmentSet.
        parcel.writeParcelable(attachmentSet, flags)
        parcel.writeString(requestID)
        parcel.writeString(applicantID)
        parcel.writeString(applicantType)
        parcel.writeString(email)
        parcel.writeString(mobileNumber)
        parcel.writeString(corporateBP)
        parcel.writeString(caseYear)
        parcel.writeString(caseType)
        parcel.writeString(caseNo)
        parcel.writeString(applicantName)
        parcel.writeString(requestDesc)
        parcel.writeString(applicantTypeDesc)
        parcel.writeString(feeType)
        parcel.writeValue(requestForm)
        parcel.writeValue(relatedCase)
        // A non-null Boolean is stored as an int, 1 for true and 0 for false, and rebuilt by
        // comparing it with 0.
        parcel.writeInt(if (relatedFile) 1 else 0)
        parcel.writeString(payerID)
        parcel.writeString(billingID)
        parcel.writeString(authCode)
        parcel.writeString(loginUser)
        parcel.writeString(loginPartner)
        parcel.writeString(billingRefID)
        parcel.writeString(fileType)
        parcel.writeString(fileNo)
        parcel.writeString(fileYear)
        parcel.writeString(serviceNameEN)
        parcel.writeString(serviceNameAR)
        parcel.writeString(serviceType)
        parcel.writeString(serviceFee)
        parcel.writeString(language)
        // The last write must match the last read in Creator. A new field appended here must also
        // be read after metadata.
        parcel.writeParcelable(metadata, flags)
    }

    /**
     * Android calls this to turn Parcel bytes back into objects. It is exposed through CREATOR
     * below.
     */
    class Creator : Parcelable.Creator<CreateServiceResponse> {
        override fun createFromParcel(source: Parcel): CreateServiceResponse? {
            // The rebuilt object gets every field back, in the order writeToParcel wrote them.
            return if (source.readInt() != 0) CreateServiceResponse().apply {
                // The cast restores a nullable Boolean that writeValue stored, null included.
                isSuccessful = source.readValue(Boolean::class.java.classLoader) as Boolean?
                errorMsgAr = source.readString()
                errorMsgEn = source.readString()
                statusCode = source.readInt()
                attachmentSet = source.readParcelable(AttachmentSet::class.java.classLoader)
                requestID = source.readString()
                applicantID = source.readString()
                applicantType = source.readString()
                email = source.readString()
                mobileNumber = source.readString()
                corporateBP = source.readString()
                caseYear = source.readString()
                caseType = source.readString()
                caseNo = source.readString()
                applicantName = source.readString()
                requestDesc = source.readString()
                applicantTypeDesc = source.readString()
                feeType = source.readString()
                requestForm = source.readValue(Boolean::class.java.classLoader) as Boolean?
                relatedCase = source.readValue(Boolean::class.java.classLoader) as Boolean?
                relatedFile = source.readInt() != 0
                payerID = source.readString()
                billingID = source.readString()
                authCode = source.readString()
                loginUser = source.readString()
                loginPartner = source.readString()
                billingRefID = source.readString()
                fileType = source.readString()
                fileNo = source.readString()
                fileYear = source.readString()
                serviceNameEN = source.readString()
                serviceNameAR = source.readString()
                serviceType = source.readString()
                serviceFee = source.readString()
                language = source.readString()
                metadata = source.readParcelable(Metadata::class.java.classLoader)
            } else null
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling lists or arrays of this
         * class. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<CreateServiceResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateServiceResponse> = Creator()
    }
}
