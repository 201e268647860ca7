/*
 * Maps a JSON object of violation, license, amount, date and status fields (mostly in Arabic and
 * English pairs) into an immutable value that can be passed between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must keep the same field order, because the
 * stream carries no field names. CREATOR links the two for the framework, and MyFinesResponse
 * reuses it to read each fine in its list.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can then
 * build the object, leaving any key missing from the JSON at null, or at 0.0 for amount.
 */
data class MyFine(
    @SerializedName("ViolationNameAR") val violationNameAR: String? = null,
    @SerializedName("ViolationNameEN") val violationNameEN: String? = null,
    @SerializedName("Amount") val amount: Double = 0.0,
    @SerializedName("ViolationTypeAR") val violationTypeAR: String? = null,
    @SerializedName("ViolationTypeEN") val violationTypeEN: String? = null,
    @SerializedName("PaymentDate") val paymentDate: String? = null,
    @SerializedName("LicenseNumber") val licenseNumber: String? = null,
    @SerializedName("ViolationNumber") val violationNumber: String? = null,
    @SerializedName("ViolationDate") val violationDate: String? = null,
    @SerializedName("ViolationStatusAR") val violationStatusAR: String? = null,
    @SerializedName("ViolationId") val ViolationId: String? = null,
    @SerializedName("ViolationStatusId") val ViolationStatusId: String? = null,
    @SerializedName("LicenseId") val licenseId: String? = null,
    @SerializedName("LicenseNameAR") val licenseNameAR: String? = null,
    @SerializedName("ViolationStatusEN") val violationStatusEN: String? = null,
    @SerializedName("LicenseNameEN") val licenseNameEN: String? = null
) : Parcelable {
    /**
     * Values are read by position, in the order writeToParcel writes them: two strings, the
     * double, then thirteen more strings. Swapping any two lines silently puts values into the
     * wrong fields.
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
     * amount is the only non-string field, written as a double third; the string calls accept
     * null, so the nullable fields need no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(violationNameAR)
        parcel.writeString(violationNameEN)
        parcel.writeDouble(amount)
        parcel.writeString(violationTypeAR)
        parcel.writeString(violationTypeEN)
        parcel.writeString(paymentDate)
        parcel.writeString(licenseNumber)
        parcel.writeString(violationNumber)
        parcel.writeString(violationDate)
        parcel.writeString(violationStatusAR)
        parcel.writeString(ViolationId)
        parcel.writeString(ViolationStatusId)
        parcel.writeString(licenseId)
        parcel.writeString(licenseNameAR)
        parcel.writeString(violationStatusEN)
        parcel.writeString(licenseNameEN)
    }

    /**
     * Zero declares that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<MyFine> {
        override fun createFromParcel(parcel: Parcel): MyFine {
            return MyFine(parcel)
        }

        override fun newArray(size: Int): Array<MyFine?> {
            return arrayOfNulls(size)
        }
    }

}
