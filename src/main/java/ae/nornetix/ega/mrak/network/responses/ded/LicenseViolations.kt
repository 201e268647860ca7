/*
 * Holds one license violation record that Gson fills from the JSON keys named in each
 * SerializedName annotation, and moves between Android components as a Parcelable. The three
 * computed getters choose the Arabic or English field through LanguageUtil.isArabic() on each
 * read. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LicenseViolations(
    @SerializedName("Amount") var amount: Double = 0.0,
    @SerializedName("ViolationStatusAR") var violationStatusAR: String? = null,
    @SerializedName("NameAR") var nameAR: String? = null,
    @SerializedName("ViolationId") var ViolationId: String? = null,
    @SerializedName("NameEN") var nameEN: String? = null,
    @SerializedName("LicenseId") var licenseId: String? = null,
    @SerializedName("ViolationStatusId") var ViolationStatusId: String? = null,
    @SerializedName("ViolationStatusEN") var violationStatusEN: String? = null,
    @SerializedName("ViolationTypeAR") var violationTypeAR: String? = null,
    @SerializedName("ViolationTypeEN") var violationTypeEN: String? = null,
    @SerializedName("ViolationNumber") var violationNumber: String? = null,
    @SerializedName("ViolationDate") var violationDate: String? = null,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * There is no fallback across languages: if isArabic() is true and nameAR is null, the result
     * is "" even when nameEN holds text.
     */
    val fineName: String
        get() = if (LanguageUtil.isArabic()) nameAR ?: "" else nameEN ?: ""

    /**
     * Same rule as fineName: a null value in the chosen language gives "".
     */
    val violationType: String
        get() = if (LanguageUtil.isArabic()) violationTypeAR ?: "" else violationTypeEN ?: ""

    val fineStatus: String
        get() = if (LanguageUtil.isArabic()) violationStatusAR ?: "" else violationStatusEN ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        // Strings go out in constructor declaration order, skipping amount (written first) and
        // isSelected (written last); null strings are written as null and read back as null.
        parcel.writeString(violationStatusAR)
        parcel.writeString(nameAR)
        parcel.writeString(ViolationId)
        parcel.writeString(nameEN)
        parcel.writeString(licenseId)
        parcel.writeString(ViolationStatusId)
        parcel.writeString(violationStatusEN)
        parcel.writeString(violationTypeAR)
        parcel.writeString(violationTypeEN)
        parcel.writeString(violationNumber)
        parcel.writeString(violationDate)
        // A boolean is stored as an int, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Returning 0 reports that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<LicenseViolations> {
        override fun createFromParcel(parcel: Parcel): LicenseViolations {
            // Positional constructor call: the reads must follow the exact order of writeToParcel
            // (amount, then the eleven strings in declaration order, then isSelected), since
            // Parcel has no field names and a swap silently misassigns values.
            return LicenseViolations(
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
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LicenseViolations?> {
            // The array starts with size null slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
