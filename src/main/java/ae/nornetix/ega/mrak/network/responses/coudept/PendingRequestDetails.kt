/*
 * Holds the full details of one pending request as received from JSON and lets it travel through
 * an Android Parcel. Gson fills the public fields, and getFile turns the case fields into a label
 * by the same rule as PendingRequest. writeToParcel and the nested Creator serialise and rebuild
 * the instance field by field in one fixed order. The companion's CREATOR is what the platform
 * looks up to unparcel an instance, and it delegates to that Creator.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Parcelable with every field: an instance passed through a Parcel comes back with the same
 * values (the task list travels as JSON, since TaskListSet is not Parcelable).
 */
class PendingRequestDetails : Parcelable {

    @SerializedName("ApplicantID")
    var applicantID: String? = null

    @SerializedName("ApplicantName")
    var applicantName: String? = null

    @SerializedName("ApplicantType")
    var applicantType: String? = null

    @SerializedName("ApplicantTypeDesc")
    var applicantTypeDesc: String? = null

    @SerializedName("ApprovalText")
    var approvalText: String? = null

    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null

    @SerializedName("AuditorName")
    var auditorName: String? = null

    @SerializedName("AuditorNotes")
    var auditorNotes: String? = null

    @SerializedName("BillingID")
    var billingID: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("CaseTypeDescription")
    var caseTypeDescription: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("DecisionDate")
    var decisionDate: String? = null

    @SerializedName("DecisionDocument")
    var decisionDocument: String? = null

    @SerializedName("DecisionText")
    var decisionText: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("FeeType")
    var feeType: String? = null

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null

    @SerializedName("RejectionReason")
    var rejectionReason: String? = null

    @SerializedName("RejectionText")
    var rejectionText: String? = null

    @SerializedName("RequestDesc")
    var requestDesc: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("RequestStatus")
    var requestStatus: String? = null

    @SerializedName("ServiceFee")
    var serviceFee: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var serviceTypeDescription: String? = null

    @SerializedName("SignatureStatus")
    var signatureStatus: String? = null

    @SerializedName("SubmissionDate")
    var submissionDate: String? = null

    @SerializedName("TaskListSet")
    var taskListSet: TaskListSet? = null

    /**
     * The Creator builds an empty instance with this constructor and then assigns each field from
     * the parcel. Gson also uses it, so every field starts null.
     */
    constructor()

    /**
     * Uses the same label rule as PendingRequest.getFile: "0007", "X" and "Civil" give "7 / X -
     * Civil". caseNo is overwritten with the stripped value, so parcelling after this call carries
     * "7" instead of "0007".
     */
    fun getFile(): String {
        val strFile = StringBuilder()
        if (!caseNo.isNullOrEmpty()) {
            // strip leading zeros from the case number, keeping a single "0"
            caseNo = caseNo!!.replaceFirst(regex = "^0+(?!$)".toRegex(), replacement = "")
            strFile.append(caseNo)
        }
        if (!caseYear.isNullOrEmpty()) {
            strFile.append(" / ").append(caseYear)
        }
        if (!caseTypeDescription.isNullOrEmpty()) {
            strFile.append(" - ").append(caseTypeDescription)
        }
        return strFile.toString()
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // a presence marker is written, then every field in the order the creator reads them
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(applicantID)
        dest.writeString(applicantName)
        dest.writeString(applicantType)
        dest.writeString(applicantTypeDesc)
        dest.writeString(approvalText)
        // writeParcelable records a null attachmentSet itself, so the matching readParcelable
        // returns null without an extra marker.
        dest.writeParcelable(attachmentSet, flags)
        dest.writeString(auditorName)
        dest.writeString(auditorNotes)
        dest.writeString(billingID)
        dest.writeString(caseNo)
        dest.writeString(caseType)
        dest.writeString(caseTypeDescription)
        dest.writeString(caseYear)
        dest.writeString(decisionDate)
        dest.writeString(decisionDocument)
        dest.writeString(decisionText)
        dest.writeString(email)
        dest.writeString(feeType)
        dest.writeString(mobileNumber)
        dest.writeString(rejectionReason)
        dest.writeString(rejectionText)
        dest.writeString(requestDesc)
        dest.writeString(requestID)
        dest.writeString(requestStatus)
        dest.writeString(serviceFee)
        dest.writeString(serviceType)
        dest.writeString(serviceTypeDescription)
        dest.writeString(signatureStatus)
        dest.writeString(submissionDate)
        // Gson turns a null taskListSet into the text "null", and fromJson on that text returns
        // null, so an absent task list survives the round trip.
        dest.writeString(Gson().toJson(taskListSet))
    }

    /**
     * Rebuilds instances from a parcel for the platform and is reached through CREATOR.
     */
    class Creator : Parcelable.Creator<PendingRequestDetails?> {
        override fun createFromParcel(source: Parcel): PendingRequestDetails? {
            // A non-zero marker gives the instance that was written and 0 gives null. The reads
            // here must stay paired with the writes in writeToParcel.
            return if (source.readInt() != 0) PendingRequestDetails().apply {
                applicantID = source.readString()
                applicantName = source.readString()
                applicantType = source.readString()
                applicantTypeDesc = source.readString()
                approvalText = source.readString()
                // The AttachmentSet class loader is passed so the parcel can resolve that class
                // when it reads the object back.
                attachmentSet = source.readParcelable(AttachmentSet::class.java.classLoader)
                auditorName = source.readString()
                auditorNotes = source.readString()
                billingID = source.readString()
                caseNo = source.readString()
                caseType = source.readString()
                caseTypeDescription = source.readString()
                caseYear = source.readString()
                decisionDate = source.readString()
                decisionDocument = source.readString()
                decisionText = source.readString()
                email = source.readString()
                feeType = source.readString()
                mobileNumber = source.readString()
                rejectionReason = source.readString()
                rejectionText = source.readString()
                requestDesc = source.readString()
                requestID = source.readString()
                requestStatus = source.readString()
                serviceFee = source.readString()
                serviceType = source.readString()
                serviceTypeDescription = source.readString()
                signatureStatus = source.readString()
                submissionDate = source.readString()
                // Parsed with TaskListSet::class.java, the same type whose instance toJson wrote,
                // so the JSON keys line up with its fields.
                taskListSet = Gson().fromJson(source.readString(), TaskListSet::class.java)
            } else null
        }

        /**
         * The platform uses this when unparcelling arrays. Its slots start null, which the
         * nullable element type allows.
         */
        override fun newArray(size: Int): Array<PendingRequestDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingRequestDetails?> = Creator()
    }
}
