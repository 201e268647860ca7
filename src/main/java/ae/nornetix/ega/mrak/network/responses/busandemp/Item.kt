/*
 * Holds an icon with Arabic and English names, filled by Gson and written to Android Parcels as a
 * Parcelable. There is no parcel constructor, so CREATOR rebuilds the object directly.
 */
package ae.nornetix.ega.mrak.network.responses.busandemp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Item(

	@field:SerializedName("nameAr")
	val nameAr: String? = null,

	@field:SerializedName("icon")
	val icon: String? = null,

	@field:SerializedName("nameEn")
	val nameEn: String? = null

) : Parcelable
{
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(this.nameAr)
		parcel.writeString(this.icon)
		parcel.writeString(this.nameEn)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Item>
	{
		override fun createFromParcel(parcel: Parcel): Item
		{
			// The arguments are positional, so the three reads must follow the nameAr, icon,
			// nameEn order used in writeToParcel.
			return Item(parcel.readString(), parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<Item?>
		{
			return arrayOfNulls(size)
		}
	}
}
