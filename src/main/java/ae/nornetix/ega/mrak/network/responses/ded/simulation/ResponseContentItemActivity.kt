/*
 * Gson builds this from a JSON object holding English and Arabic names, a group id and a list of
 * activity entries, and Parcelable lets it travel between Android components. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: three strings, then
 * the list. Changing one side without the other misaligns every later read.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseContentItemActivity(

    @SerializedName("NameEN")
    val nameEN: String? = null,

    @SerializedName("ActivityGroupId")
    val id: String? = null,

    @SerializedName("NameAR")
    val nameAR: String? = null,

    @SerializedName("Activity")
    val activityItem: List<ActivityItem?>? = null,


    ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag, then size, then a presence flag before each item
        if (parcel.readInt() != 0) {
            // List(size) calls the lambda once per index, in order, so items are consumed one
            // after another. For example, [a, null] is written as 1, 2, 1, a's data, 0 and comes
            // back with the same shape.
            List(parcel.readInt()) {
                if (parcel.readInt() != 0) ActivityItem.CREATOR.createFromParcel(parcel) else null
            }
        } else {
            null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameEN)
        parcel.writeString(id)
        parcel.writeString(nameAR)
        if (activityItem != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityItem.size)
            for (item in activityItem) {
                if (item != null) {
                    parcel.writeInt(1)
                    // The nested item is written inline with no length prefix, so the parcel stays
                    // aligned only if ActivityItem reads back exactly what it writes.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ResponseContentItemActivity> {
        override fun createFromParcel(parcel: Parcel): ResponseContentItemActivity {
            return ResponseContentItemActivity(parcel)
        }

        override fun newArray(size: Int): Array<ResponseContentItemActivity?> {
            return arrayOfNulls(size)
        }
    }


}
