/*
 * Holds four nullable strings that Gson reads from capitalised JSON keys, and lets Android send
 * them through a Parcel. The fields are var, so callers may change them after parsing, and equals
 * and hashCode then follow the new values.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseActivities(
    @SerializedName("NameAR") var nameAR: String? = null,
    @SerializedName("NameEN") var nameEN: String? = null,
    @SerializedName("LicenseId") var licenseId: String? = null,
    @SerializedName("LicenseActivityId") var LicenseActivityId: String? = null): Parcelable {

    /**
     * Reads the four strings in the order nameAR, nameEN, licenseId, LicenseActivityId, and may
     * give null for any of them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Write order is nameAR, nameEN, licenseId, LicenseActivityId and must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(licenseId)
        parcel.writeString(LicenseActivityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<LicenseActivities> {
        override fun createFromParcel(parcel: Parcel): LicenseActivities {
            return LicenseActivities(parcel)
        }

        override fun newArray(size: Int): Array<LicenseActivities?> {
            return arrayOfNulls(size)
        }
    }
}
