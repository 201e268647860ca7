/*
 * Holds one attraction record that Gson fills from JSON: Arabic and English names and
 * descriptions, an image, and coordinates, all as nullable strings. It can also be written to and
 * rebuilt from an Android Parcel. writeToParcel and the parcel constructor must keep the same
 * field order.
 */
package ae.nornetix.ega.mrak.network.responses.attractions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AttractionsData(

	@field:SerializedName("NameAr")
	val NameAr: String? = null,

	@field:SerializedName("Image")
	val Image: String? = null,

	@field:SerializedName("NameEn")
	val NameEn: String? = null,

	@field:SerializedName("Desc_en")
	val Desc_en: String? = null,

	@field:SerializedName("Desc_ar")
	val Desc_ar: String? = null,
	
	@field:SerializedName("Coordinates")
	val Coordinates: String? = null

) : Parcelable
{
	// Reads the six strings in the exact order writeToParcel wrote them; changing the order on
	// either side would shift values into the wrong fields.
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(NameAr)
		parcel.writeString(Image)
		parcel.writeString(NameEn)
		parcel.writeString(Desc_en)
		parcel.writeString(Desc_ar)
		parcel.writeString(Coordinates)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AttractionsData> {
		override fun createFromParcel(parcel: Parcel): AttractionsData {
			return AttractionsData(parcel)
		}

		override fun newArray(size: Int): Array<AttractionsData?> {
			return arrayOfNulls(size)
		}
	}
}
