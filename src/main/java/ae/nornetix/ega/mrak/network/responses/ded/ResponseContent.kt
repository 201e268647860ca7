/*
 * Holds one license record parsed by Gson from capitalised JSON keys, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the seven strings in constructor order,
 * and CREATOR reads them back in that same order, so the two sequences must change together.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseContent(
    @SerializedName("LicenseNumber") val licenseNumber: String? = null,
    @SerializedName("EndDate") val endDate: String? = null,
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    @SerializedName("StatusAR") val statusAR: String? = null,
    @SerializedName("LicenseId") val licenseId: String? = null,
    @SerializedName("StatusEN") val statusEN: String? = null
) : Parcelable {
    /**
     * Null fields are written as null strings and read back as null, so values missing from the
     * JSON survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licenseNumber)
        parcel.writeString(endDate)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(statusAR)
        parcel.writeString(licenseId)
        parcel.writeString(statusEN)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR, and each readString fills the next
     * constructor argument by position.
     */
    companion object CREATOR : Parcelable.Creator<ResponseContent> {
        override fun createFromParcel(parcel: Parcel): ResponseContent {
            return ResponseContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ResponseContent?> {
            return arrayOfNulls(size)
        }
    }
}
