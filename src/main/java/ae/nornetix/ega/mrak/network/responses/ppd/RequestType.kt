/*
 * Models one request type from a VALUE/KEY JSON pair. It is exposed through the Selectable
 * interface and passed between components as a Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestType(
        @SerializedName("VALUE") val value: String? = null,
        @SerializedName("KEY") val key: String? = null
): Parcelable, Selectable {

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode and copy.
     * It is not parcelled either, so a restored instance always starts unselected.
     */
    override var isSelected: Boolean = false

    // The displayed text always comes from value; an assigned text is stored but not read back.
    override var text: String = ""
        get() {
            return value ?: ""
        }
        set(newValue) {
            field = newValue
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    companion object CREATOR : Parcelable.Creator<RequestType> {
        override fun createFromParcel(parcel: Parcel): RequestType {
            // Reads value and then key, matching the write order in writeToParcel. Left-to-right
            // argument evaluation keeps that pairing.
            return RequestType(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RequestType?> {
            return arrayOfNulls(size)
        }
    }
}
