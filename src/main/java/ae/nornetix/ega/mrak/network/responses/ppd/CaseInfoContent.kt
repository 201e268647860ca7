/*
 * Holds one entry's content block, a properties object plus a type string, parsed by Gson and
 * Parcelable so it can be passed in an Android Parcel. The Parcel constructor must read fields in
 * the same order writeToParcel writes them.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaseInfoContent(
    @SerializedName("properties")
    val properties: CaseInfoProperties? = null,
    @SerializedName("type")
    val type: String? = null
) : Parcelable {
    /**
     * Reads properties and then type, matching the write order; if the two were swapped, the
     * properties bytes would be read as a string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CaseInfoProperties::class.java.classLoader),
        parcel.readString()
    ) {
    }

    /**
     * A null properties is written as a null marker and comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(properties, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaseInfoContent> {
        override fun createFromParcel(parcel: Parcel): CaseInfoContent {
            return CaseInfoContent(parcel)
        }

        override fun newArray(size: Int): Array<CaseInfoContent?> {
            return arrayOfNulls(size)
        }
    }
}
