package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseContent(
    @SerializedName("LicenseNumber") val LicenseNumber: String? = null,
    @SerializedName("EndDate") val EndDate: String? = null,
    @SerializedName("NameAR") val NameAR: String? = null,
    @SerializedName("NameEN") val NameEN: String? = null,
    @SerializedName("StatusAR") val StatusAR: String? = null,
    @SerializedName("LicenseId") val LicenseId: String? = null,
    @SerializedName("StatusEN") val StatusEN: String? = null
) : Parcelable {
    /**
     * Fields are written in constructor order; createFromParcel reads them back positionally, so
     * reordering either side swaps values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LicenseNumber)
        parcel.writeString(EndDate)
        parcel.writeString(NameAR)
        parcel.writeString(NameEN)
        parcel.writeString(StatusAR)
        parcel.writeString(LicenseId)
        parcel.writeString(StatusEN)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseContent> {
        /**
         * The seven reads must match the seven writes one for one, in the same order.
         */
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

        /**
         * Returns null slots that the framework fills in as it unparcels.
         */
        override fun newArray(size: Int): Array<ResponseContent?> {
            return arrayOfNulls(size)
        }
    }
}
