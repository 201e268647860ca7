/*
 * Holds a text value with its type, read by Gson from the CDATA and type keys and passed between
 * components as a Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Title(
        @field:SerializedName("CDATA") val CDATA: String? = null,

        @field:SerializedName("type") val type: String? = null

) : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them, CDATA first; either may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CDATA)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android needs when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }
}
