/*
 * Models the result of submitting a court service request, filled by Gson on top of whatever
 * CourtsCustomResponse supplies. Most values are vals that only Gson sets; the vars are the ones
 * callers can change afterwards. getServiceName picks the service name for the current app
 * language. Parceling carries only a presence marker, not the field values.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CTSubmitServiceResponse : CourtsCustomResponse(), Parcelable {

    @SerializedName("__metadata")
    val metadata: Metadata? = null

    @SerializedName("CorporateBP")
    val corporateBP: String? = null

    @SerializedName("ApplicantID")
    val applicantID: String? = null

    @SerializedName("ApplicantTypeDesc")
    val applicantTypeDesc: String? = null

    @SerializedName("ApplicantName")
    val applicantName: String? = null

    @SerializedName("MobileNumber")
    val mobileNumber: String? = null

    @SerializedName("Email")
    val email: String? = null

    @SerializedName("Language")
    val language: String? = null

    @SerializedName("LoginUser")
    var loginUser: String? = null

    @SerializedName("LoginPartner")
    val loginPartner: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("PayerID")
    val payerID: String? = null

    /**
     * Stays 0 when the response has no "FeeType" key; serviceFee below likewise stays 0.0.
     */
    @SerializedName("FeeType")
    val feeType: Int = 0

    @SerializedName("ServiceFee")
    var serviceFee: Double = 0.0

    @SerializedName("BillingID")
    val billingID: String? = null

    @SerializedName("BillingRefID")
    var billingRefID: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("RequestDesc")
    val requestDesc: String? = null

    @SerializedName("CaseNo")
    val caseNo: String? = null

    @SerializedName("CaseType")
    val caseType: String? = null

    @SerializedName("CaseYear")
    val caseYear: String? = null

    @SerializedName("ApplicantType")
    val applicantType: String? = null

    @SerializedName("RelatedCase")
    val relatedCase: Boolean? = null

    @SerializedName("RequestForm")
    val requestForm: Boolean? = null

    /**
     * Typed Any?, so Gson hands back its generic form, such as maps and lists, rather than
     * AttachmentSet.
     */
    @SerializedName("AttachmentSet")
    val attachmentSet: Any? = null

    @SerializedName("ServiceNameEN")
    var serviceNameEN: String? = null

    @SerializedName("ServiceNameAR")
    var serviceNameAR: String? = null

    @SerializedName("AuthCode")
    val authCode: String? = null

    /**
     * No fallback across languages: in Arabic with serviceNameAR null and serviceNameEN set, the
     * result is "".
     */
    fun getServiceName(): String = if (LanguageUtil.isArabic()) serviceNameAR ?: "" else serviceNameEN
            ?: ""

    override fun describeContents(): Int = 0

    /**
     * Only the marker 1 is written, so an instance rebuilt from the parcel has every field
     * declared here at its initial value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object CREATOR : Parcelable.Creator<CTSubmitServiceResponse> {

        // A zero marker yields null; any other value yields a fresh, default instance.
        override fun createFromParcel(parcel: Parcel): CTSubmitServiceResponse? = parcel.readInt().let {
            if (it != 0) CTSubmitServiceResponse() else null
        }

        override fun newArray(size: Int): Array<CTSubmitServiceResponse?> = arrayOfNulls(size)

    }

}
