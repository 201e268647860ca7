/*
 * Wraps the results array of an attachment reply as a list of Attachment and makes the whole list
 * Parcelable, nesting each attachment's own parcel form.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AttachmentSet() : Parcelable {
    @SerializedName("results")
    var attachmentList: ArrayList<Attachment>? = null
        /**
         * With a private setter, only Gson by reflection and the creator below fill the list.
         */
        private set

    // A presence marker is parcelled, then the list, each attachment written by itself.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeTypedList(attachmentList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentSet> {
        override fun createFromParcel(parcel: Parcel): AttachmentSet? {
            // A null list comes back null. Each element carries its own presence flag, read before
            // Attachment.CREATOR reads its inner marker.
            return if (parcel.readInt() != 0) AttachmentSet().apply { attachmentList = parcel.createTypedArrayList(Attachment.CREATOR) } else null
        }

        override fun newArray(size: Int): Array<AttachmentSet?> {
            return arrayOfNulls(size)
        }
    }
}
