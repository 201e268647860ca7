/*
 * Models one case detail record that Gson builds from the JSON keys named in the SerializedName
 * annotations, and that is passed between Android components as a Parcelable. Each of the four
 * getRequest helpers picks the case-prefixed value when it is non-empty and otherwise the
 * file-prefixed one. getRequestDateAndType joins those picks into one display line. writeToParcel
 * and CREATOR.createFromParcel must walk the fields in the same order, with a presence flag before
 * the nested AttachmentSet; if the orders differ, every later value is read into the wrong
 * property.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a JSON object that lacks any of these keys
 * still builds. The last seven properties are var so callers can assign them after construction;
 * the rest are fixed once built.
 */
data class CaseDetailResult(

    @SerializedName("CaseType")
    val caseType: String? = null,

    @SerializedName("RequestStatus")
    val requestStatus: String? = null,

    @SerializedName("ApplicantID")
    val applicantID: String? = null,

    @SerializedName("ServiceType")
    val serviceType: String? = null,

    @SerializedName("ServiceTypeDescription")
    val serviceTypeDescription: String? = null,

    @SerializedName("FeeType")
    val feeType: String? = null,

    @SerializedName("RequestDesc")
    val requestDesc: String? = null,

    @SerializedName("DecisionDocument")
    val decisionDocument: String? = null,

    @SerializedName("ApplicantTypeDesc")
    val applicantTypeDesc: String? = null,

    @SerializedName("ApplicantType")
    val applicantType: String? = null,

    @SerializedName("AttachmentSet")
    val attachmentSet: AttachmentSet? = null,

    @SerializedName("RequestID")
    val requestID: String? = null,

    @SerializedName("SignatureStatus")
    val signatureStatus: String? = null,

    @SerializedName("ApprovalText")
    val approvalText: String? = null,

    @SerializedName("AuditorName")
    val auditorName: String? = null,

    @SerializedName("CaseYear")
    val caseYear: String? = null,

    @SerializedName("MobileNumber")
    val mobileNumber: String? = null,

    @SerializedName("CaseNo")
    val caseNo: String? = null,

    @SerializedName("SubmissionDate")
    val submissionDate: String? = null,

    @SerializedName("DecisionDate")
    val decisionDate: String? = null,

    @SerializedName("DecisionText")
    val decisionText: String? = null,

    @SerializedName("ServiceFee")
    val serviceFee: String? = null,

    @SerializedName("Email")
    val email: String? = null,

    @SerializedName("CaseTypeDescription")
    val caseTypeDescription: String? = null,

    @SerializedName("RejectionText")
    val rejectionText: String? = null,

    @SerializedName("RejectionReason")
    val rejectionReason: String? = null,

    @SerializedName("ApplicantName")
    val applicantName: String? = null,

    @SerializedName("PayerID")
    val payerID: String? = null,

    @SerializedName("AuditorNotes")
    val auditorNotes: String? = null,

    @SerializedName("BillingRefID")
    var billingRefID: String? = null,

    @SerializedName("FileNo")
    var fileNo: String? = null,

    @SerializedName("FileYear")
    var fileYear: String? = null,

    @SerializedName("FileType")
    var fileType: String? = null,

    @SerializedName("FileTypeDescription")
    var fileTypeDescription: String? = null,

    @SerializedName("BillingID")
    var billingID: String? = null,

    @SerializedName("Language")
    var language: String? = null
) : Parcelable {

    // Returns caseNo unless it is null or empty, then fileNo under the same test, and finally an
    // empty string, so the result is never null. For caseNo "" and fileNo "45" it gives "45".
    fun getRequestNo(): String {
        return caseNo?.takeIf { it.isNotEmpty() } ?: fileNo?.takeIf { it.isNotEmpty() } ?: ""
    }

    // Uses the same fallback as getRequestNo: caseYear, then fileYear, then "".
    fun getRequestYear(): String {
        return caseYear?.takeIf { it.isNotEmpty() } ?: fileYear?.takeIf { it.isNotEmpty() } ?: ""
    }

    // Uses the same fallback: caseType, then fileType, then "".
    fun getRequestType(): String {
        return caseType?.takeIf { it.isNotEmpty() } ?: fileType?.takeIf { it.isNotEmpty() } ?: ""
    }

    // Uses the same fallback: caseTypeDescription, then fileTypeDescription, then "".
    fun getRequestTypeDecription(): String {
        return caseTypeDescription?.takeIf { it.isNotEmpty() } ?: fileTypeDescription?.takeIf { it.isNotEmpty() } ?: ""
    }

    // Builds "number / year - description" and adds each separator only when its own part is
    // present. For caseNo "45", caseYear null, fileYear "7" and only fileTypeDescription "Appeal"
    // set, the result is "45 / 7 - Appeal". Each part is checked on its own, so an empty number
    // with year "7" yields " / 7", and three empty parts yield "".
    fun getRequestDateAndType(): String {
        val sb = StringBuilder()

        if (getRequestNo().isNotEmpty())
            sb.append(getRequestNo())

        if (getRequestYear().isNotEmpty())
            sb.append(" / ").append(getRequestYear())

        if (getRequestTypeDecription().isNotEmpty())
            sb.append(" - ").append(getRequestTypeDecription())

        return sb.toString()
    }

    // Lists every constructor property, showing the nested attachmentSet through its own toString,
    // and labels most of them with their JSON key names. The derived getRequest values are not
    // included.
    override fun toString(): String {
        return "CaseDetailResult(CaseType=$caseType, RequestStatus=$requestStatus, ApplicantID=$applicantID, " +
                "ServiceType=$serviceType, ServiceTypeDescription=$serviceTypeDescription, FeeType=$feeType, " +
                "RequestDesc=$requestDesc, DecisionDocument=$decisionDocument, ApplicantTypeDesc=$applicantTypeDesc, " +
                "ApplicantType=$applicantType, AttachmentSet=$attachmentSet, RequestID=$requestID, " +
                "SignatureStatus=$signatureStatus, ApprovalText=$approvalText, AuditorName=$auditorName, " +
                "CaseYear=$caseYear, MobileNumber=$mobileNumber, CaseNo=$caseNo, SubmissionDate=$submissionDate, " +
                "DecisionDate=$decisionDate, DecisionText=$decisionText, ServiceFee=$serviceFee, Email=$email, " +
                "CaseTypeDescription=$caseTypeDescription, RejectionText=$rejectionText, " +
                "RejectionReason=$rejectionReason, ApplicantName=$applicantName, PayerID=$payerID, " +
                "AuditorNotes=$auditorNotes, billingRefID=$billingRefID, FileNo=$fileNo, FileYear=$fileYear, " +
                "FileType=$fileType, FileTypeDescription=$fileTypeDescription, BillingID=$billingID, " +
                "Language=$language)"
    }

    // Writes each property in constructor order. createFromParcel reads by position, so adding,
    // removing or reordering a property here needs the same change there.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(caseType)
        writeString(requestStatus)
        writeString(applicantID)
        writeString(serviceType)
        writeString(serviceTypeDescription)
        writeString(feeType)
        writeString(requestDesc)
        writeString(decisionDocument)
        writeString(applicantTypeDesc)
        writeString(applicantType)
        // presence flag followed by the attachment set itself
        if (attachmentSet != null) {
            // A 1 tells the reader that AttachmentSet data follows, and AttachmentSet writes its
            // own fields into this same parcel.
            writeInt(1)
            attachmentSet.writeToParcel(this, 0)
        } else {
            // A 0 on its own marks null and nothing is written for the set, so the next value read
            // back is requestID.
            writeInt(0)
        }
        writeString(requestID)
        writeString(signatureStatus)
        writeString(approvalText)
        writeString(auditorName)
        writeString(caseYear)
        writeString(mobileNumber)
        writeString(caseNo)
        writeString(submissionDate)
        writeString(decisionDate)
        writeString(decisionText)
        writeString(serviceFee)
        writeString(email)
        writeString(caseTypeDescription)
        writeString(rejectionText)
        writeString(rejectionReason)
        writeString(applicantName)
        writeString(payerID)
        writeString(auditorNotes)
        // The var properties are written with their current values, including any value assigned
        // after construction.
        writeString(billingRefID)
        writeString(fileNo)
        writeString(fileYear)
        writeString(fileType)
        writeString(fileTypeDescription)
        writeString(billingID)
        writeString(language)
    }

    // No file descriptors are written, so no special content flags are reported.
    override fun describeContents(): Int = 0

    // The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
    // instances from a parcel.
    companion object CREATOR : Parcelable.Creator<CaseDetailResult> {
        override fun createFromParcel(parcel: Parcel): CaseDetailResult {
            // Arguments are passed by position in the same order as the writes: ten strings, the
            // flag-guarded attachment set, then twenty-five strings. A readInt result other than 0
            // hands the parcel to AttachmentSet's own reader.
            return CaseDetailResult(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) AttachmentSet.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested size filled with null, for parcels that hold an array
         * of these records.
         */
        override fun newArray(size: Int): Array<CaseDetailResult?> {
            return arrayOfNulls(size)
        }
    }

}
