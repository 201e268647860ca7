package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable with null defaults, so Gson leaves any key that is missing from the JSON
 * as null.
 */
data class LicenseDetailsContent(
    @SerializedName("LicenseStatusAR") val LicenseStatusAR: String? = null,
    @SerializedName("LicenseStatusEN") val LicenseStatusEN: String? = null,
    @SerializedName("ExpiryDate") val ExpiryDate: String? = null,
    @SerializedName("LicenseNumber") val LicenseNumber: String? = null,
    @SerializedName("FederalRegisteryNo") val FederalRegisteryNo: String? = null,
    @SerializedName("TradeRegistrationNumber") val TradeRegistrationNumber: String? = null,
    @SerializedName("NameEN") val NameEN: String? = null,
    @SerializedName("NameAR") val NameAR: String? = null,
    @SerializedName("OriginLicenseNameAR") val OriginLicenseNameAR: String? = null,
    @SerializedName("OriginLicenseNameEN") val OriginLicenseNameEN: String? = null,
    @SerializedName("LicenseCategoryAR") val LicenseCategoryAR: String? = null,
    @SerializedName("LicenseCategoryEN") val LicenseCategoryEN: String? = null,
    @SerializedName("LicenseTypeAR") val LicenseTypeAR: String? = null,
    @SerializedName("LicenseTypeEn") val LicenseTypeEn: String? = null,
    @SerializedName("LegalFormAR") val LegalFormAR: String? = null,
    @SerializedName("LegalFormEn") val LegalFormEn: String? = null,
    @SerializedName("HoldingCompany") val HoldingCompany: String? = null,
    @SerializedName("GroupCompany") val GroupCompany: String? = null,
    @SerializedName("Activities") val Activities: ArrayList<ActivitiesResponse>? = null,

    @SerializedName("AreaAR") val AreaAR: String? = null,
    @SerializedName("AreaEN") val AreaEN: String? = null,
    @SerializedName("StreetAR") val StreetAR: String? = null,
    @SerializedName("StreetEN") val StreetEN: String? = null,
    @SerializedName("LandMark") val LandMark: String? = null,
    @SerializedName("MakaniNumber") val MakaniNumber: String? = null,
    @SerializedName("LandLordName") val LandLordName: String? = null,
    @SerializedName("PropertyTypeAr") val PropertyTypeAr: String? = null,
    @SerializedName("PropertyTypeEn") val PropertyTypeEn: String? = null,
    @SerializedName("FloorNumber") val FloorNumber: String? = null,
    @SerializedName("UnitNumber") val UnitNumber: String? = null,
    @SerializedName("X") val X: String? = null,
    @SerializedName("Y") val Y: String? = null
) : Parcelable {
    // Every string field uses readString, which can return null, so nulls survive the round trip
    // and match the nullable properties.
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
            // The size is read only after a nonzero presence flag, which mirrors writeToParcel. It
            // is also used as the initial capacity, so the list never grows while it is being
            // filled.
            val size = parcel.readInt()
            val list = ArrayList<ActivitiesResponse>(size)
            repeat(size) {
                // Each element is read through ActivitiesResponse.CREATOR, so ActivitiesResponse
                // must read back exactly what its own writeToParcel writes. Otherwise every string
                // read after the list, from AreaAR through Y, is misaligned.
                list.add(ActivitiesResponse.CREATOR.createFromParcel(parcel) as ActivitiesResponse)
            }
            list
        } else {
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

    // Fields are written in constructor-parameter order, and the Parcel constructor reads them
    // back in that same order with no names or tags. Adding, removing or reordering a field on one
    // side only shifts every later read and scrambles the object.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LicenseStatusAR)
        parcel.writeString(LicenseStatusEN)
        parcel.writeString(ExpiryDate)
        parcel.writeString(LicenseNumber)
        parcel.writeString(FederalRegisteryNo)
        parcel.writeString(TradeRegistrationNumber)
        parcel.writeString(NameEN)
        parcel.writeString(NameAR)
        parcel.writeString(OriginLicenseNameAR)
        parcel.writeString(OriginLicenseNameEN)
        parcel.writeString(LicenseCategoryAR)
        parcel.writeString(LicenseCategoryEN)
        parcel.writeString(LicenseTypeAR)
        parcel.writeString(LicenseTypeEn)
        parcel.writeString(LegalFormAR)
        parcel.writeString(LegalFormEn)
        parcel.writeString(HoldingCompany)
        parcel.writeString(GroupCompany)
        val activities = Activities
        // The list is written as a flag, 1 when present and 0 when null, followed by the size and
        // then each element. An empty list writes 1 and then 0, so it comes back as an empty list
        // rather than null. For example, two activities write 1, 2 and then the two entries.
        if (activities != null) {
            parcel.writeInt(1)
            parcel.writeInt(activities.size)
            for (response in activities) {
                // Elements are written with flags set to 0 regardless of the flags passed in here.
                response.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(AreaAR)
        parcel.writeString(AreaEN)
        parcel.writeString(StreetAR)
        parcel.writeString(StreetEN)
        parcel.writeString(LandMark)
        parcel.writeString(MakaniNumber)
        parcel.writeString(LandLordName)
        parcel.writeString(PropertyTypeAr)
        parcel.writeString(PropertyTypeEn)
        parcel.writeString(FloorNumber)
        parcel.writeString(UnitNumber)
        parcel.writeString(X)
        parcel.writeString(Y)
    }

    // This returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LicenseDetailsContent> {
            override fun createFromParcel(parcel: Parcel) = LicenseDetailsContent(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LicenseDetailsContent?>(size)
        }
    }
}
