/*
 * Holds one selectable entry made of an id, a key, a name and a selection flag, and implements
 * Parcelable so that lists of entries can be carried in fragment arguments.
 */
package ae.nornetix.ega.mrak.services.government.ppd.common

import android.os.Parcel
import android.os.Parcelable

data class PPDSelectionItem(
    var id: String = "-1",
    var key: String = "",
    var name: String = "",
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; null strings become empty, and any
     * nonzero byte means selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable reads such as getParcelableArrayList use this creator to rebuild items.
     */
    companion object CREATOR : Parcelable.Creator<PPDSelectionItem> {
        override fun createFromParcel(parcel: Parcel): PPDSelectionItem {
            return PPDSelectionItem(parcel)
        }

        override fun newArray(size: Int): Array<PPDSelectionItem?> {
            return arrayOfNulls(size)
        }
    }
}
