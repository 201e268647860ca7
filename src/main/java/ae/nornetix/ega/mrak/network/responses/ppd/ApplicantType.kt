/*
 * Gson maps a VALUE/KEY JSON pair onto this class, and value doubles as its Selectable text.
 * Parcelable support writes and reads value and then key, so an instance can be flattened into a
 * Parcel and restored.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ApplicantType(
    @SerializedName("VALUE") val value: String? = null,
    @SerializedName("KEY") val key: String? = null
) : Parcelable, Selectable {
    /**
     * The selection state is left out of writeToParcel, so it is false after any Parcel round
     * trip.
     */
    override var isSelected: Boolean = false
    private var _text: String = ""

    override var text: String
        get() = value ?: ""
        set(value) { _text = value  }

    /**
     * The read order must mirror writeToParcel (value, then key), or the two strings come back
     * swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicantType> {
        override fun createFromParcel(parcel: Parcel): ApplicantType {
            return ApplicantType(parcel)
        }

        override fun newArray(size: Int): Array<ApplicantType?> {
            return arrayOfNulls(size)
        }
    }
}
