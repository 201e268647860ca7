/*
 * Holds one role on a license, with Arabic and English names, the license id and LicenseRoleId,
 * mapped by Gson and made Parcelable. The four strings are written in declaration order and read
 * back positionally into the constructor, so both sides must change together.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseRole(
        @SerializedName("NameAR")
        var nameAR: String? = null,
        @SerializedName("NameEN")
        var nameEN: String? = null,
        @SerializedName("LicenseId")
        var licenseId: String? = null,
        @SerializedName("LicenseRoleId")
        var LicenseRoleId: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(licenseId)
        parcel.writeString(LicenseRoleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LicenseRole> {
        override fun createFromParcel(parcel: Parcel): LicenseRole {
            // Arguments follow the write order nameAR, nameEN, licenseId, LicenseRoleId, and
            // swapping two reads would silently swap their values.
            return LicenseRole(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LicenseRole?> {
            return arrayOfNulls(size)
        }
    }

}
