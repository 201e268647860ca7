/*
 * Holds one permit attached to a license: its expiry date, its type and status in English and
 * Arabic, its permit number and its license id, as mapped by Gson. It is sent across Android
 * components as a Parcelable. Writing and reading are purely positional: seven strings go out in
 * declaration order and come back in that same order into the constructor. Adding, removing or
 * reordering a field therefore means changing both sides together.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicensePermits(
        @SerializedName("ExpiryDate")
        var expiryDate: String? = null,
        @SerializedName("PermitTypeEN")
        var permitTypeEN: String? = null,
        @SerializedName("PermitTypeAR")
        var permitTypeAR: String? = null,
        @SerializedName("PermitStatusEN")
        var permitStatusEN: String? = null,
        @SerializedName("PermitNumber")
        var permitNumber: String? = null,
        @SerializedName("PermitStatusAR")
        var permitStatusAR: String? = null,
        @SerializedName("LicenseId")
        var licenseId: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null strings are written as null, so absent JSON values are still null after a round
        // trip.
        parcel.writeString(expiryDate)
        parcel.writeString(permitTypeEN)
        parcel.writeString(permitTypeAR)
        parcel.writeString(permitStatusEN)
        parcel.writeString(permitNumber)
        parcel.writeString(permitStatusAR)
        parcel.writeString(licenseId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LicensePermits> {
        override fun createFromParcel(parcel: Parcel): LicensePermits {
            return LicensePermits(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LicensePermits?> {
            return arrayOfNulls(size)
        }
    }

}
