/*
 * Gson model of one corporate entry, an id and a name, plus a selection flag set only in local
 * code, made Parcelable for passing between Android components.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no key and defaults to false, so Gson leaves it unset; as a data class parameter
 * it counts in equals and hashCode, so toggling it changes equality.
 */
data class CorporateNamesResult(
    @field:SerializedName("CorporateBP")
    val corporateBP: String? = null,

    @field:SerializedName("CorporateBPName")
    val corporateBPName: String? = null,

    var isSelected : Boolean = false
) : Parcelable {

    // The selection state is not parcelled
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString())

    /**
     * The Parcel constructor reads the values in this same order, id first and then name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corporateBP)
        parcel.writeString(corporateBPName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this through the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<CorporateNamesResult> {
        override fun createFromParcel(parcel: Parcel): CorporateNamesResult {
            return CorporateNamesResult(parcel)
        }

        override fun newArray(size: Int): Array<CorporateNamesResult?> {
            return arrayOfNulls(size)
        }
    }
}
