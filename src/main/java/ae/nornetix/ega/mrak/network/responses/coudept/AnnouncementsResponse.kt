/*
 * Holds one announcement record that Gson fills from the JSON keys named in each @SerializedName,
 * and lets the record travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: a parcel carries the values as one flat, unnamed
 * sequence, so adding, removing or reordering a field on only one side shifts every later value
 * into the wrong property. attachmentSet is the only nested Parcelable, and the reader needs
 * AttachmentSet's class loader to rebuild it.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Parcels as a marker int followed by every field, so a recreated instance keeps the values.
 */
class AnnouncementsResponse : Parcelable {

    /**
     * Keys must match the JSON exactly: "caseNo", "caseType" and "caseYear" start lower case here
     * while the other keys start upper case.
     */
    @SerializedName("caseNo")
    var caseNo: String? = null

    @SerializedName("AnnounceID")
    var announceID: String? = null

    @SerializedName("AnnounceType")
    var announceType: String? = null

    @SerializedName("AnnounceMethod")
    var announceMethod: String? = null

    @SerializedName("Language")
    var language: String? = null

    @SerializedName("AnnounceDate")
    var announceDate: String? = null

    @SerializedName("Announcer")
    var announcer: String? = null

    @SerializedName("AnnounceStatus")
    var announceStatus: String? = null

    @SerializedName("AnnounceResult")
    var announceResult: String? = null

    @SerializedName("caseType")
    var caseType: String? = null

    @SerializedName("caseYear")
    var caseYear: String? = null

    @SerializedName("AnnounceRequester")
    var announceRequester: String? = null

    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null

    @SerializedName("ToBeAnnounced")
    var toBeAnnounced: String? = null

    @SerializedName("ToBeAnnouncedList")
    var toBeAnnouncedList: String? = null

    override fun describeContents(): Int = 0

    /**
     * Writes 1 so that createFromParcel returns an instance rather than null, then every field in
     * the order createFromParcel reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(caseNo)
        parcel.writeString(announceID)
        parcel.writeString(announceType)
        parcel.writeString(announceMethod)
        parcel.writeString(language)
        parcel.writeString(announceDate)
        parcel.writeString(announcer)
        parcel.writeString(announceStatus)
        parcel.writeString(announceResult)
        parcel.writeString(caseType)
        parcel.writeString(caseYear)
        parcel.writeString(announceRequester)
        // writeParcelable accepts a null attachmentSet, and readParcelable then gives back null
        // for it.
        parcel.writeParcelable(attachmentSet, flags)
        parcel.writeString(toBeAnnounced)
        parcel.writeString(toBeAnnouncedList)
    }

    /**
     * A companion object named CREATOR is stored in a static CREATOR field on
     * AnnouncementsResponse, which is where Android looks up the creator when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AnnouncementsResponse> {

        // A zero marker yields null; any other value yields the instance that was written.
        override fun createFromParcel(parcel: Parcel): AnnouncementsResponse? = parcel.readInt().let {
            // Reads must follow the write order exactly; for example, swapping announcer and
            // announceStatus here alone would put each value into the other property.
            if (it != 0) AnnouncementsResponse().apply {
                caseNo = parcel.readString()
                announceID = parcel.readString()
                announceType = parcel.readString()
                announceMethod = parcel.readString()
                language = parcel.readString()
                announceDate = parcel.readString()
                announcer = parcel.readString()
                announceStatus = parcel.readString()
                announceResult = parcel.readString()
                caseType = parcel.readString()
                caseYear = parcel.readString()
                announceRequester = parcel.readString()
                // The class loader lets the parcel find AttachmentSet's own creator for the nested
                // object.
                attachmentSet = parcel.readParcelable(AttachmentSet::class.java.classLoader)
                toBeAnnounced = parcel.readString()
                toBeAnnouncedList = parcel.readString()
            } else null
        }

        /**
         * Android fills the array itself; arrayOfNulls only sizes it.
         */
        override fun newArray(size: Int): Array<AnnouncementsResponse?> = arrayOfNulls(size)

    }

}
