/*
 * Holds a police station entry read by Gson from the VALUE and KEY fields and shows it as a
 * selectable item whose text is the value. Only value and key go into the parcel, so isSelected
 * comes back false after createFromParcel.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PoliceStation(
    @SerializedName("VALUE")
    val value: String? = null,
    @SerializedName("KEY")
    val key: String? = null
) : Parcelable, Selectable {

    // Reads always return the station value; writes only update the backing field
    override var text: String = ""
        get() = this.value ?: ""
        set(value) {
            field = value
        }
    override var isSelected: Boolean = false

    /**
     * Writes value and then key; createFromParcel reads them in the same order, so both sides must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PoliceStation> {
        override fun createFromParcel(parcel: Parcel): PoliceStation {
            return PoliceStation(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PoliceStation?> {
            return arrayOfNulls(size)
        }
    }
}
