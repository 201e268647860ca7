/*
 * Holds one license record that Gson fills from the JSON keys named in @SerializedName. Every
 * field is nullable and defaults to null, so a missing key leaves its field null. Parcelable is
 * written by hand: writeToParcel writes twenty strings, then four lists, each as a presence flag,
 * a size and the element records, then licenseId and twelve address and property strings. The
 * private constructor reads the same slots in the same order, and the CREATOR companion calls it.
 * The parcel carries no keys, so adding, removing or reordering a field must change writeToParcel
 * and the constructor together, or every later value lands in the wrong property.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode, toString and copy cover all 37 constructor properties,
 * including the four lists. licenseName is declared in the body, so it is left out of them.
 * hasOpenRequest stays a String, so callers compare it as text.
 */
data class MyLicense(

    @SerializedName("ExpiryDate")
    val expiryDate: String? = null,

    @SerializedName("LicenseNumber")
    val licenseNumber: String? = null,

    @SerializedName("FederalRegisteryNo")
    val federalRegisteryNo: String? = null,

    @SerializedName("OriginLicenseNameAr")
    val originLicenseNameAr: String? = null,

    @SerializedName("HoldingCompany")
    val holdingCompany: String? = null,

    @SerializedName("GroupCompany")
    val groupCompany: String? = null,

    @SerializedName("OriginLicenseNameEn")
    val originLicenseNameEn: String? = null,

    @SerializedName("TradeRegistrationNumber")
    val tradeRegistrationNumber: String? = null,

    @SerializedName("X")
    val x: String? = null,

    @SerializedName("Y")
    val y: String? = null,

    @SerializedName("LicenseStatusNameAR")
    val licenseStatusNameAR: String? = null,

    @SerializedName("LicenseStatusNameEN")
    val licenseStatusNameEN: String? = null,

    @SerializedName("NameAR")
    val nameAR: String? = null,

    @SerializedName("NameEN")
    val nameEN: String? = null,

    @SerializedName("LicenseCategoryNameEN")
    val licenseCategoryNameEN: String? = null,

    @SerializedName("LicenseCategoryNameAR")
    val licenseCategoryNameAR: String? = null,

    @SerializedName("LicenseTypeNameAR")
    val licenseTypeNameAR: String? = null,

    @SerializedName("LicenseTypeNameEN")
    val licenseTypeNameEN: String? = null,

    @SerializedName("LegalFormNameAR")
    val legalFormNameAR: String? = null,

    @SerializedName("LegalFormNameEN")
    val legalFormNameEN: String? = null,

    @SerializedName("LicensePermits")
    val licensePermits: java.util.ArrayList<LicensePermits>? = null,

    @SerializedName("LicenseRole")
    val LicenseRole: java.util.ArrayList<LicenseRole>? = null,

    @SerializedName("LicenseActivities")
    val licenseActivities: java.util.ArrayList<LicenseActivities>? = null,

    @SerializedName("LicenseViolations")
    val licenseViolations: java.util.ArrayList<LicenseViolations>? = null,

    @SerializedName("LicenseId")
    val licenseId: String? = null,

    @SerializedName("AreaNameAR")
    val areaAR: String? = null,

    @SerializedName("AreaNameEN")
    val areaEN: String? = null,

    @SerializedName("StreetNameAR")
    val streetAR: String? = null,

    @SerializedName("StreetNameEN")
    val streetEN: String? = null,

    @SerializedName("LandMark")
    val landMark: String? = null,

    @SerializedName("MakaniNumber")
    val makaniNumber: String? = null,

    @SerializedName("LandLordName")
    val landLordName: String? = null,

    @SerializedName("FloorNumber")
    val floorNumber: String? = null,

    @SerializedName("UnitNumber")
    val unitNumber: String? = null,

    @SerializedName("PropertyTypeAr")
    val propertyTypeAr: String? = null,

    @SerializedName("PropertyTypeEn")
    val propertyTypeEn: String? = null,

    @SerializedName("HasOpenRequests")
    val hasOpenRequest: String? = null,

) : Parcelable {
    // Element classes are qualified here because the properties share their names.
    private constructor(parcel: Parcel) : this(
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicensePermits>().also {
            // The count follows the flag, and the loop `iTemp-- != 0` runs exactly that many
            // times: a count of 3 tests 3, 2 and 1 as true, then stops at 0. Flag 1 with count 0
            // gives back an empty list, not null, so empty and null stay distinct after a round
            // trip.
            var iTemp = parcel.readInt()
            // Each element reads its own slots through its own createFromParcel, so the element
            // classes must also keep their write and read order in step, or this record's later
            // fields shift.
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicensePermits.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseRole>().also {
            // Roles are read second because writeToParcel writes them right after permits, using
            // the same flag, count and elements layout.
            var iTemp = parcel.readInt()
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicenseRole.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseActivities>().also {
            // Activities are third in the parcel, matching the write order.
            var iTemp = parcel.readInt()
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicenseActivities.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseViolations>().also {
            // Violations are the last list. The next readString is licenseId.
            var iTemp = parcel.readInt()
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations.createFromParcel(parcel))
        },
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
    )

    // Picks the Arabic or English name from LanguageUtil.isArabic() and returns an empty string
    // when the chosen name is null. It never falls back to the other language, so a license with
    // only nameEN shows as empty in Arabic.
    val licenseName get() = if (LanguageUtil.isArabic()) nameAR ?: "" else nameEN ?: ""

    // The flags argument is not used here, and each list element is written with flags 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expiryDate)
        parcel.writeString(licenseNumber)
        parcel.writeString(federalRegisteryNo)
        parcel.writeString(originLicenseNameAr)
        parcel.writeString(holdingCompany)
        parcel.writeString(groupCompany)
        parcel.writeString(originLicenseNameEn)
        parcel.writeString(tradeRegistrationNumber)
        parcel.writeString(x)
        parcel.writeString(y)
        parcel.writeString(licenseStatusNameAR)
        parcel.writeString(licenseStatusNameEN)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(licenseCategoryNameEN)
        parcel.writeString(licenseCategoryNameAR)
        parcel.writeString(licenseTypeNameAR)
        parcel.writeString(licenseTypeNameEN)
        parcel.writeString(legalFormNameAR)
        parcel.writeString(legalFormNameEN)
        // A null list costs a single int 0. A non-null list writes 1, then its size, then the
        // elements, so an empty list is written as 1 then 0.
        if (licensePermits != null) {
            parcel.writeInt(1)
            parcel.writeInt(licensePermits.size)
            for (choice in licensePermits) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // This is the capitalised LicenseRole property, not the class of the same name. Smart cast
        // on the val lets size and iteration go without a null check.
        if (LicenseRole != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicenseRole.size)
            for (choice in LicenseRole) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // Activities must stay third to match the constructor.
        if (licenseActivities != null) {
            parcel.writeInt(1)
            parcel.writeInt(licenseActivities.size)
            for (choice in licenseActivities) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // Violations must be written last among the lists, just before licenseId.
        if (licenseViolations != null) {
            parcel.writeInt(1)
            parcel.writeInt(licenseViolations.size)
            for (choice in licenseViolations) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // licenseId comes after the four lists both here and in the constructor, even though the
        // string fields are otherwise grouped. It must stay in this slot.
        parcel.writeString(licenseId)

        // Inside apply the parcel is the receiver, so these calls write to the same parcel. Their
        // order must match the last twelve readString calls in the constructor, from areaAR first
        // to hasOpenRequest last.
        parcel.apply {
            writeString(areaAR)
            writeString(areaEN)
            writeString(streetAR)
            writeString(streetEN)
            writeString(landMark)
            writeString(makaniNumber)
            writeString(landLordName)
            writeString(floorNumber)
            writeString(unitNumber)
            writeString(propertyTypeAr)
            writeString(propertyTypeEn)
            writeString(hasOpenRequest)
        }
    }

    // Returning 0 reports that the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    // Naming the companion CREATOR gives MyLicense a static field of that name, which is where
    // Android looks for the Parcelable creator.
    companion object CREATOR : Parcelable.Creator<MyLicense> {
        /**
         * This only delegates to the private constructor, which reads the slots in the order
         * writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): MyLicense = MyLicense(parcel)
        /**
         * This returns an array of the requested size filled with nulls, for callers that unparcel
         * typed arrays.
         */
        override fun newArray(size: Int): Array<MyLicense?> = arrayOfNulls(size)
    }


}
