package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyFine(
    @SerializedName("ViolationNameAR") val ViolationNameAR: String? = null,
    @SerializedName("ViolationNameEN") val ViolationNameEN: String? = null,
    @SerializedName("Amount") val Amount: Double = 0.0,
    @SerializedName("ViolationTypeAR") val ViolationTypeAR: String? = null,
    @SerializedName("ViolationTypeEN") val ViolationTypeEN: String? = null,
    @SerializedName("PaymentDate") val PaymentDate: String? = null,
    @SerializedName("LicenseNumber") val LicenseNumber: String? = null,
    @SerializedName("ViolationNumber") val ViolationNumber: String? = null,
    @SerializedName("ViolationDate") val ViolationDate: String? = null,
    @SerializedName("ViolationStatusAR") val ViolationStatusAR: String? = null,
    @SerializedName("ViolationId") val ViolationId: String? = null,
    @SerializedName("ViolationStatusId") val ViolationStatusId: String? = null,
    @SerializedName("LicenseId") val LicenseId: String? = null,
    @SerializedName("LicenseNameAR") val LicenseNameAR: String? = null,
    @SerializedName("ViolationStatusEN") val ViolationStatusEN: String? = null,
    @SerializedName("LicenseNameEN") val LicenseNameEN: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Amount is the only non-string field, written as a double third; the string calls accept
     * null, so the nullable fields need no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ViolationNameAR)
        parcel.writeString(ViolationNameEN)
        parcel.writeDouble(Amount)
        parcel.writeString(ViolationTypeAR)
        parcel.writeString(ViolationTypeEN)
        parcel.writeString(PaymentDate)
        parcel.writeString(LicenseNumber)
        parcel.writeString(ViolationNumber)
        parcel.writeString(ViolationDate)
        parcel.writeString(ViolationStatusAR)
        parcel.writeString(ViolationId)
        parcel.writeString(ViolationStatusId)
        parcel.writeString(LicenseId)
        parcel.writeString(LicenseNameAR)
        parcel.writeString(ViolationStatusEN)
        parcel.writeString(LicenseNameEN)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that static field by name to rebuild
     * instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyFine> {
        override fun createFromParcel(parcel: Parcel): MyFine {
            return MyFine(parcel)
        }

        /**
         * Slots start null and are filled later by the caller.
         */
        override fun newArray(size: Int): Array<MyFine?> {
            return arrayOfNulls(size)
        }
    }

}
