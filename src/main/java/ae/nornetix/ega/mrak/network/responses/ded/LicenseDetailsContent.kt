/*
 * Holds one license record that Gson fills from JSON using the keys named in each SerializedName
 * annotation, and that Android can pass between components as a Parcelable. writeToParcel writes
 * eighteen strings, then the activities list as a presence flag, a size and each element, then
 * thirteen more strings. The Parcel constructor reads the same values back in the same order,
 * because the parcel holds no field names and every value is matched only by its position. A field
 * added to one side without the other shifts every value read after it.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so an absent or null JSON key leaves that field
 * null. The data class equals, hashCode and copy use all thirty-two properties, including the
 * activities list.
 */
data class LicenseDetailsContent(
    @SerializedName("LicenseStatusAR") val licenseStatusAR: String? = null,
    @SerializedName("LicenseStatusEN") val licenseStatusEN: String? = null,
    @SerializedName("ExpiryDate") val expiryDate: String? = null,
    @SerializedName("LicenseNumber") val licenseNumber: String? = null,
    @SerializedName("FederalRegisteryNo") val federalRegisteryNo: String? = null,
    @SerializedName("TradeRegistrationNumber") val tradeRegistrationNumber: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("OriginLicenseNameAR") val originLicenseNameAR: String? = null,
    @SerializedName("OriginLicenseNameEN") val originLicenseNameEN: String? = null,
    @SerializedName("LicenseCategoryAR") val licenseCategoryAR: String? = null,
    @SerializedName("LicenseCategoryEN") val licenseCategoryEN: String? = null,
    @SerializedName("LicenseTypeAR") val licenseTypeAR: String? = null,
    @SerializedName("LicenseTypeEn") val licenseTypeEn: String? = null,
    @SerializedName("LegalFormAR") val legalFormAR: String? = null,
    @SerializedName("LegalFormEn") val legalFormEn: String? = null,
    @SerializedName("HoldingCompany") val holdingCompany: String? = null,
    @SerializedName("GroupCompany") val groupCompany: String? = null,
    @SerializedName("Activities") val activities: ArrayList<ActivitiesResponse>? = null,

    @SerializedName("AreaAR") val areaAR: String? = null,
    @SerializedName("AreaEN") val areaEN: String? = null,
    @SerializedName("StreetAR") val streetAR: String? = null,
    @SerializedName("StreetEN") val streetEN: String? = null,
    @SerializedName("LandMark") val landMark: String? = null,
    @SerializedName("MakaniNumber") val makaniNumber: String? = null,
    @SerializedName("LandLordName") val landLordName: String? = null,
    @SerializedName("PropertyTypeAr") val propertyTypeAr: String? = null,
    @SerializedName("PropertyTypeEn") val propertyTypeEn: String? = null,
    @SerializedName("FloorNumber") val floorNumber: String? = null,
    @SerializedName("UnitNumber") val unitNumber: String? = null,
    @SerializedName("X") val x: String? = null,
    @SerializedName("Y") val y: String? = null
) : Parcelable {
    // Arguments are matched by position to the primary constructor, so each readString must line
    // up with the property written at the same step in writeToParcel. A string written as null
    // reads back as null.
    constructor(parcel: Parcel) : this(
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
        // presence flag, then size, then each activity
        if (parcel.readInt() != 0) {
            // This count is read only when the flag was non-zero, so an empty list comes back as
            // an empty list rather than null. For example, the bytes 1 then 0 give an empty list.
            val size = parcel.readInt()
            val list = ArrayList<ActivitiesResponse>(size)
            repeat(size) {
                // Each element is read through ActivitiesResponse.CREATOR, so ActivitiesResponse
                // must read back exactly what its own writeToParcel writes. Otherwise every string
                // read after the list, from areaAR through y, is misaligned.
                list.add(ActivitiesResponse.CREATOR.createFromParcel(parcel))
            }
            list
        } else {
            // A flag of 0 means writeToParcel saw a null list and wrote neither a size nor any
            // elements.
            null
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
    ) {
    }

    // The write order here fixes the read order in the Parcel constructor, which must be changed
    // with it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licenseStatusAR)
        parcel.writeString(licenseStatusEN)
        parcel.writeString(expiryDate)
        parcel.writeString(licenseNumber)
        parcel.writeString(federalRegisteryNo)
        parcel.writeString(tradeRegistrationNumber)
        parcel.writeString(nameEN)
        parcel.writeString(nameAR)
        parcel.writeString(originLicenseNameAR)
        parcel.writeString(originLicenseNameEN)
        parcel.writeString(licenseCategoryAR)
        parcel.writeString(licenseCategoryEN)
        parcel.writeString(licenseTypeAR)
        parcel.writeString(licenseTypeEn)
        parcel.writeString(legalFormAR)
        parcel.writeString(legalFormEn)
        parcel.writeString(holdingCompany)
        parcel.writeString(groupCompany)
        // The property is copied into a local so the null check, the size and the loop all use the
        // same reference.
        val activities = this.activities
        if (activities != null) {
            // A list of two activities writes 1, then 2, then the two activity records one after
            // another.
            parcel.writeInt(1)
            parcel.writeInt(activities.size)
            for (response in activities) {
                // Each element writes with flags 0 rather than the flags passed in by the caller.
                response.writeToParcel(parcel, 0)
            }
        } else {
            // No size follows this flag, so the reader must check the flag before reading a count.
            parcel.writeInt(0)
        }
        parcel.writeString(areaAR)
        parcel.writeString(areaEN)
        parcel.writeString(streetAR)
        parcel.writeString(streetEN)
        parcel.writeString(landMark)
        parcel.writeString(makaniNumber)
        parcel.writeString(landLordName)
        parcel.writeString(propertyTypeAr)
        parcel.writeString(propertyTypeEn)
        parcel.writeString(floorNumber)
        parcel.writeString(unitNumber)
        parcel.writeString(x)
        parcel.writeString(y)
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is where Android looks for it
         * when it rebuilds a Parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<LicenseDetailsContent> {
            override fun createFromParcel(parcel: Parcel) = LicenseDetailsContent(parcel)
            // The returned array starts with every slot set to null.
            override fun newArray(size: Int) = arrayOfNulls<LicenseDetailsContent?>(size)
        }
    }
}
