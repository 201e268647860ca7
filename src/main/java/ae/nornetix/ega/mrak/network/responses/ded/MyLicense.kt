package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyLicense(

    @SerializedName("ExpiryDate")
    val ExpiryDate: String? = null,

    @SerializedName("LicenseNumber")
    val LicenseNumber: String? = null,

    @SerializedName("FederalRegisteryNo")
    val FederalRegisteryNo: String? = null,

    @SerializedName("OriginLicenseNameAr")
    val OriginLicenseNameAr: String? = null,

    @SerializedName("HoldingCompany")
    val HoldingCompany: String? = null,

    @SerializedName("GroupCompany")
    val GroupCompany: String? = null,

    @SerializedName("OriginLicenseNameEn")
    val OriginLicenseNameEn: String? = null,

    @SerializedName("TradeRegistrationNumber")
    val TradeRegistrationNumber: String? = null,

    @SerializedName("X")
    val X: String? = null,

    @SerializedName("Y")
    val Y: String? = null,

    @SerializedName("LicenseStatusNameAR")
    val LicenseStatusNameAR: String? = null,

    @SerializedName("LicenseStatusNameEN")
    val LicenseStatusNameEN: String? = null,

    @SerializedName("NameAR")
    val NameAR: String? = null,

    @SerializedName("NameEN")
    val NameEN: String? = null,

    @SerializedName("LicenseCategoryNameEN")
    val LicenseCategoryNameEN: String? = null,

    @SerializedName("LicenseCategoryNameAR")
    val LicenseCategoryNameAR: String? = null,

    @SerializedName("LicenseTypeNameAR")
    val LicenseTypeNameAR: String? = null,

    @SerializedName("LicenseTypeNameEN")
    val LicenseTypeNameEN: String? = null,

    @SerializedName("LegalFormNameAR")
    val LegalFormNameAR: String? = null,

    @SerializedName("LegalFormNameEN")
    val LegalFormNameEN: String? = null,

    @SerializedName("LicensePermits")
    val LicensePermits: java.util.ArrayList<LicensePermits>? = null,

    @SerializedName("LicenseRole")
    val LicenseRole: java.util.ArrayList<LicenseRole>? = null,

    @SerializedName("LicenseActivities")
    val LicenseActivities: java.util.ArrayList<LicenseActivities>? = null,

    @SerializedName("LicenseViolations")
    val LicenseViolations: java.util.ArrayList<LicenseViolations>? = null,

    @SerializedName("LicenseId")
    val LicenseId: String? = null,

    @SerializedName("AreaNameAR")
    val areaAR: String? = null,

    @SerializedName("AreaNameEN")
    val areaEN: String? = null,

    @SerializedName("StreetNameAR")
    val streetAR: String? = null,

    @SerializedName("StreetNameEN")
    val streetEN: String? = null,

    @SerializedName("LandMark")
    val LandMark: String? = null,

    @SerializedName("MakaniNumber")
    val MakaniNumber: String? = null,

    @SerializedName("LandLordName")
    val LandLordName: String? = null,

    @SerializedName("FloorNumber")
    val FloorNumber: String? = null,

    @SerializedName("UnitNumber")
    val UnitNumber: String? = null,

    @SerializedName("PropertyTypeAr")
    val PropertyTypeAr: String? = null,

    @SerializedName("PropertyTypeEn")
    val PropertyTypeEn: String? = null,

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
            // The count read here was written right after the presence flag, so a flag of 1
            // followed by a count of 0 rebuilds an empty list rather than null, keeping empty and
            // absent lists distinct.
            var iTemp = parcel.readInt()
            // Each element consumes its own fields from the same parcel in sequence, so the
            // element classes must read exactly what their writeToParcel writes, or every field
            // after this list shifts.
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicensePermits.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseRole>().also {
            var iTemp = parcel.readInt()
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicenseRole.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseActivities>().also {
            var iTemp = parcel.readInt()
            while (iTemp-- != 0) it.add(ae.nornetix.ega.mrak.network.responses.ded.LicenseActivities.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else java.util.ArrayList<LicenseViolations>().also {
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
    // only NameEN shows as empty in Arabic.
    fun getLicenseName() = if (LanguageUtil.isArabic()) NameAR ?: "" else NameEN ?: ""

    // The write order here is the wire format that the private constructor reads back. Adding,
    // removing or reordering a field must be done in both places, matching the constructor's
    // argument order, which is also the declaration order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ExpiryDate)
        parcel.writeString(LicenseNumber)
        parcel.writeString(FederalRegisteryNo)
        parcel.writeString(OriginLicenseNameAr)
        parcel.writeString(HoldingCompany)
        parcel.writeString(GroupCompany)
        parcel.writeString(OriginLicenseNameEn)
        parcel.writeString(TradeRegistrationNumber)
        parcel.writeString(X)
        parcel.writeString(Y)
        parcel.writeString(LicenseStatusNameAR)
        parcel.writeString(LicenseStatusNameEN)
        parcel.writeString(NameAR)
        parcel.writeString(NameEN)
        parcel.writeString(LicenseCategoryNameEN)
        parcel.writeString(LicenseCategoryNameAR)
        parcel.writeString(LicenseTypeNameAR)
        parcel.writeString(LicenseTypeNameEN)
        parcel.writeString(LegalFormNameAR)
        parcel.writeString(LegalFormNameEN)
        // Each list is written as a presence flag (0 for null, 1 otherwise), then its size, then
        // its elements. A null list therefore takes one int and an empty list takes two ints.
        if (LicensePermits != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicensePermits.size)
            for (choice in LicensePermits) {
                // Elements are written with flags 0, whatever flags this object was written with.
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (LicenseRole != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicenseRole.size)
            for (choice in LicenseRole) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (LicenseActivities != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicenseActivities.size)
            for (choice in LicenseActivities) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (LicenseViolations != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicenseViolations.size)
            for (choice in LicenseViolations) {
                choice.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // LicenseId comes after the four lists both here and in the constructor, even though the
        // string fields are otherwise grouped. It must stay in this slot.
        parcel.writeString(LicenseId)

        // These twelve strings are read by the last twelve readString calls, in this order, ending
        // with hasOpenRequest.
        parcel.apply {
            writeString(areaAR)
            writeString(areaEN)
            writeString(streetAR)
            writeString(streetEN)
            writeString(LandMark)
            writeString(MakaniNumber)
            writeString(LandLordName)
            writeString(FloorNumber)
            writeString(UnitNumber)
            writeString(PropertyTypeAr)
            writeString(PropertyTypeEn)
            writeString(hasOpenRequest)
        }
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    // Android finds the creator through a static field named CREATOR, which is why this companion
    // object carries that name.
    companion object CREATOR : Parcelable.Creator<MyLicense> {
        override fun createFromParcel(parcel: Parcel): MyLicense = MyLicense(parcel)
        /**
         * Returns slots that are all null; the framework fills them.
         */
        override fun newArray(size: Int): Array<MyLicense?> = arrayOfNulls(size)
    }


}
