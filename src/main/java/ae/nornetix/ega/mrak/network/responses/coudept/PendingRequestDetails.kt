package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * This class is Parcelable, but writeToParcel stores none of its fields. Any instance passed
 * through a Parcel comes back as a fresh object with every field null, so data must travel some
 * other way.
 */
class PendingRequestDetails : Parcelable {

    @SerializedName("ApplicantID")
    var ApplicantID: String? = null

    @SerializedName("ApplicantName")
    var ApplicantName: String? = null

    @SerializedName("ApplicantType")
    var ApplicantType: String? = null

    @SerializedName("ApplicantTypeDesc")
    var ApplicantTypeDesc: String? = null

    @SerializedName("ApprovalText")
    var ApprovalText: String? = null

    @SerializedName("AttachmentSet")
    var AttachmentSet: AttachmentSet? = null

    @SerializedName("AuditorName")
    var AuditorName: String? = null

    @SerializedName("AuditorNotes")
    var AuditorNotes: String? = null

    @SerializedName("BillingID")
    var BillingID: String? = null

    @SerializedName("CaseNo")
    var CaseNo: String? = null

    @SerializedName("CaseType")
    var CaseType: String? = null

    @SerializedName("CaseTypeDescription")
    var CaseTypeDescription: String? = null

    @SerializedName("CaseYear")
    var CaseYear: String? = null

    @SerializedName("DecisionDate")
    var DecisionDate: String? = null

    @SerializedName("DecisionDocument")
    var DecisionDocument: String? = null

    @SerializedName("DecisionText")
    var DecisionText: String? = null

    @SerializedName("Email")
    var Email: String? = null

    @SerializedName("FeeType")
    var FeeType: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("RejectionReason")
    var RejectionReason: String? = null

    @SerializedName("RejectionText")
    var RejectionText: String? = null

    @SerializedName("RequestDesc")
    var RequestDesc: String? = null

    @SerializedName("RequestID")
    var RequestID: String? = null

    @SerializedName("RequestStatus")
    var RequestStatus: String? = null

    @SerializedName("ServiceFee")
    var ServiceFee: String? = null

    @SerializedName("ServiceType")
    var ServiceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var ServiceTypeDescription: String? = null

    @SerializedName("SignatureStatus")
    var SignatureStatus: String? = null

    @SerializedName("SubmissionDate")
    var SubmissionDate: String? = null

    @SerializedName("TaskListSet")
    var TaskListSet: TaskListSet? = null

    constructor()

    /**
     * Same format as PendingRequest.getFile: "number / year - type" with null or empty parts
     * skipped. The case number loses its leading zeros, and that trimmed value is written back
     * into CaseNo.
     */
    fun getFile(): String {
        val strFile = StringBuilder()
        if (!CaseNo.isNullOrEmpty()) {
            // strip leading zeros from the case number, keeping a single "0"
            CaseNo = CaseNo!!.replaceFirst(regex = "^0+(?!$)".toRegex(), replacement = "")
            strFile.append(CaseNo)
        }
        if (!CaseYear.isNullOrEmpty()) {
            strFile.append(" / ").append(CaseYear)
        }
        if (!CaseTypeDescription.isNullOrEmpty()) {
            strFile.append(" - ").append(CaseTypeDescription)
        }
        return strFile.toString()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    // only a presence marker is written; fields are not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<PendingRequestDetails?> {
        override fun createFromParcel(source: Parcel): PendingRequestDetails? {
            // A non-zero marker gives an empty instance and 0 gives null. The int read here must
            // stay paired with the single writeInt in writeToParcel.
            return if (source.readInt() != 0) PendingRequestDetails() else null
        }

        override fun newArray(size: Int): Array<PendingRequestDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingRequestDetails?> = Creator()
    }
}
