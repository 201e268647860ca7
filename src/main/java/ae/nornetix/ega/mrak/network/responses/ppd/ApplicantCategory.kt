/*
 * Gson builds each entry from a VALUE/KEY JSON pair, and its Selectable text is the value. As a
 * Parcelable, it writes the two strings in a fixed order and reads them back in that order to
 * rebuild the object.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ApplicantCategory(
    @SerializedName("VALUE") val value: String? = null,
    @SerializedName("KEY") val key: String? = null
) : Parcelable, Selectable {
    /**
     * This flag is not written to the Parcel, so a copy rebuilt from a Parcel always starts
     * unselected.
     */
    override var isSelected: Boolean = false
    private var _text: String = ""

    override var text: String
        get() = value ?: ""
        set(value) { _text = value  }

    /**
     * Reads value then key, the same order writeToParcel uses. Swapping either side would put each
     * string into the other field.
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

    companion object CREATOR : Parcelable.Creator<ApplicantCategory> {
        override fun createFromParcel(parcel: Parcel): ApplicantCategory {
            return ApplicantCategory(parcel)
        }

        override fun newArray(size: Int): Array<ApplicantCategory?> {
            return arrayOfNulls(size)
        }
    }
}
