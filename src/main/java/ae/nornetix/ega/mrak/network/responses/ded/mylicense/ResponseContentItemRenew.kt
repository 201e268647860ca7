/*
 * Holds one Gson-parsed entry with English and Arabic names, an id, and a months value, and
 * carries it in a Parcel. writeToParcel and the Parcel constructor handle the four strings in the
 * same order. Since every value is a string, a mismatch in order would not fail; it would only
 * swap values.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseContentItemRenew(

	@field:SerializedName("NameEN")
	val nameEN: String? = null,

	@field:SerializedName("Id")
	val id: String? = null,

	@field:SerializedName("MonthsValue")
	val monthsValue: String? = null,

	@field:SerializedName("NameAR")
	val nameAR: String? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(nameEN)
		parcel.writeString(id)
		// monthsValue stays a string here, so a caller must parse it before doing any arithmetic.
		parcel.writeString(monthsValue)
		parcel.writeString(nameAR)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ResponseContentItemRenew> {
		override fun createFromParcel(parcel: Parcel): ResponseContentItemRenew {
			return ResponseContentItemRenew(parcel)
		}

		override fun newArray(size: Int): Array<ResponseContentItemRenew?> {
			return arrayOfNulls(size)
		}
	}

}
