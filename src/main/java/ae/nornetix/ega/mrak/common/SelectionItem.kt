/*
 * A Parcelable selection entry with an id, a name and several boolean flags. Only id, name,
 * isSelected, isserviceTypeAttachmentRequired and forManager are written to and read from a
 * Parcel. After a parcel round trip, isAreaSelection, isGenderType and isSearchByCaseId are always
 * back to false.
 */
package ae.nornetix.ega.mrak.common

import android.os.Parcel
import android.os.Parcelable

class SelectionItem() : Parcelable {
    var id: String = "-1"
    var name: String = ""
    var isSelected:Boolean = false
    var isserviceTypeAttachmentRequired:Boolean = false // This variable is used to handle if a particular service type need to have attachment
    var isAreaSelection = false
    var forManager:Boolean = false
    var isGenderType:Boolean = false
    var isSearchByCaseId: Boolean = false

    /**
     * Fields are read in the same order writeToParcel writes them. A null string falls back to
     * "-1" or "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: "-1"
        name = parcel.readString() ?: ""
        // Each flag is stored as one byte, and any nonzero byte reads back as true.
        isSelected = parcel.readByte() != 0.toByte()
        isserviceTypeAttachmentRequired = parcel.readByte() != 0.toByte()
        forManager = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isserviceTypeAttachmentRequired) 1 else 0)
        parcel.writeByte(if (forManager) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectionItem> {
        override fun createFromParcel(parcel: Parcel): SelectionItem {
            return SelectionItem(parcel)
        }

        override fun newArray(size: Int): Array<SelectionItem?> {
            return arrayOfNulls(size)
        }
    }

}
