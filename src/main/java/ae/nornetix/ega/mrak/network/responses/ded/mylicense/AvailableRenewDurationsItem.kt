/*
 * Holds one renewal-duration entry that Gson fills from the JSON keys NameEN, Id, MonthsValue and
 * NameAR, and lets it travel between Android components as a Parcelable. The parcel form is four
 * nullable strings, written by writeToParcel and read back by the secondary constructor in the
 * same order.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AvailableRenewDurationsItem(

    @field:SerializedName("NameEN")
    val nameEN: String? = null,

    @field:SerializedName("Id")
    val id: String? = null,

    @field:SerializedName("MonthsValue")
    val monthsValue: String? = null,

    @field:SerializedName("NameAR")
    val nameAR: String? = null
) : Parcelable {
    /**
     * The reads fill the primary constructor by position (nameEN, id, monthsValue, nameAR), so
     * reordering here or in writeToParcel silently swaps values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameEN)
        parcel.writeString(id)
        parcel.writeString(monthsValue)
        parcel.writeString(nameAR)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableRenewDurationsItem> {
        override fun createFromParcel(parcel: Parcel): AvailableRenewDurationsItem {
            return AvailableRenewDurationsItem(parcel)
        }

        /**
         * Array slots start as null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<AvailableRenewDurationsItem?> {
            return arrayOfNulls(size)
        }
    }
}
