/*
 * Holds one filter option and its checked flag, and lets them cross a Parcel.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import android.os.Parcel
import android.os.Parcelable

data class FileFilter(val filterName: String, var checkItem: Boolean = false) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: name, then the flag as 0 or 1; a null name
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterName)
        parcel.writeInt(if (checkItem) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileFilter> {
        override fun createFromParcel(parcel: Parcel): FileFilter = FileFilter(parcel)
        override fun newArray(size: Int): Array<FileFilter?> = arrayOfNulls(size)
    }
}
