/*
 * Maps a KEY and VALUE pair from JSON into a selectable, parcelable item whose text comes from
 * value, or is empty when value is null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ComplaintType(

    @SerializedName("VALUE")
    val value: String? = null,
    @SerializedName("KEY")
    val key: String? = null

) : Parcelable, Selectable {

    // Reads back the stored value; the setter only keeps the assigned text in the backing field
    override var text: String = ""
        get() = value ?: ""
        set(value) {
            field = value
        }
    /**
     * Because isSelected is declared in the class body, data class equals, hashCode and copy leave
     * it out, and since it is not parceled, a rebuilt item starts unselected.
     */
    override var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComplaintType> {
        override fun createFromParcel(parcel: Parcel): ComplaintType {
            // The first string read becomes value and the second becomes key, matching
            // writeToParcel, and the item is built through the primary constructor.
            return ComplaintType(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ComplaintType?> {
            return arrayOfNulls(size)
        }
    }
}
