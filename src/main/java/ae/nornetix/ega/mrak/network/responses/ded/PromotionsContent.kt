/*
 * Carries one promotion summary from the server as eight nullable strings mapped from JSON by
 * Gson, and implements Parcelable by hand so it can be passed between Android components.
 * writeToParcel and createFromParcel work as a pair: both go through the same eight fields in the
 * same order, with no field tags, so position alone decides which value lands where.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every value, including discountPercentage and the dates, stays the raw string from the server;
 * parse before comparing or doing arithmetic.
 */
data class PromotionsContent (
    @field:SerializedName("Description") val description: String? = null,
    @field:SerializedName("EndDate") val endDate: String? = null,
    @field:SerializedName("StartDate") val startDate: String? = null,
    @field:SerializedName("Id") val id: String? = null,
    @field:SerializedName("DiscountTypeAr") val discountTypeAr: String? = null,
    @field:SerializedName("DiscountPercentage") val discountPercentage: String? = null,
    @field:SerializedName("DiscountTypeEn") val discountTypeEn: String? = null,
    @field:SerializedName("DiscountName") val discountName: String? = null
) : Parcelable
{
    // Returns 0 because the only content is strings, with no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order must match the read order in createFromParcel and the constructor order.
    // Adding, removing or reordering a field in one place but not the others silently shifts
    // values, for example putting the end date into startDate. Null fields are written as well and
    // read back as null.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(endDate)
        dest.writeString(startDate)
        dest.writeString(id)
        dest.writeString(discountTypeAr)
        dest.writeString(discountPercentage)
        dest.writeString(discountTypeEn)
        dest.writeString(discountName)
    }

    // Android finds this creator through the static CREATOR field that a companion named CREATOR
    // produces.
    companion object CREATOR : Parcelable.Creator<PromotionsContent> {
        override fun createFromParcel(parcel: Parcel): PromotionsContent {
            return PromotionsContent(
                parcel.readString(),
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
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PromotionsContent?> {
            return arrayOfNulls(size)
        }
    }

}
