package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Parcels as a single marker int only; a recreated instance has every field null, so pass the data
 * by other means when the values must survive.
 */
class AnnouncementsResponse : Parcelable {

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
     * Writes 1 so that createFromParcel returns a fresh, empty instance rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object CREATOR : Parcelable.Creator<AnnouncementsResponse> {

        // A zero marker yields null; any other value yields an empty instance.
        override fun createFromParcel(parcel: Parcel): AnnouncementsResponse? = parcel.readInt().let {
            if (it != 0) AnnouncementsResponse() else null
        }

        override fun newArray(size: Int): Array<AnnouncementsResponse?> = arrayOfNulls(size)

    }

}
