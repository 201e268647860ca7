/*
 * Gson model of an attached document that can also be passed in a Parcel. writeToParcel writes an
 * int marker of 1 and then the whole object as Gson JSON. Creator reads the marker and, when it is
 * nonzero, parses the string that follows, so both sides must keep that order.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class AttachedDoc : Parcelable {
    @SerializedName("id")
    var id: String? = null

    /**
     * Untyped fields hold whatever Gson builds for the JSON value, for example a JSON number
     * becomes a Double, and they come back in that form after parcelling.
     */
    @SerializedName("serial")
    val serial: Any? = null

    @SerializedName("correspType")
    val correspType: Any? = null

    @SerializedName("mainDocId")
    val mainDocId: Any? = null

    /**
     * Gson overwrites this val's initial 0 through reflection when the JSON has a status.
     */
    @SerializedName("status")
    val status = 0

    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("docClassName")
    val docClassName: Any? = null

    @SerializedName("mimeType")
    val mimeType: String? = null

    @SerializedName("unqFileId")
    val unqFileId: Any? = null

    @SerializedName("attachmentType")
    val attachmentType: Any? = null

    @SerializedName("attachmentTypeName")
    val attachmentTypeName: Any? = null

    override fun describeContents(): Int {
        return 0
    }

    // A presence marker is parcelled, followed by the fields as JSON, so every field is carried over.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    class Creator : Parcelable.Creator<AttachedDoc?> {
        override fun createFromParcel(parcel: Parcel): AttachedDoc? {
            // Zero means no document; otherwise the result is the AttachedDoc that was written.
            return if (parcel.readInt() == 0) null else Gson().fromJson(parcel.readString(), AttachedDoc::class.java)
        }

        override fun newArray(size: Int): Array<AttachedDoc?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static field to rebuild AttachedDoc from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttachedDoc?> = Creator()
    }
}
