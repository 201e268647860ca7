/*
 * Holds one permit entry parsed by Gson, with its number, its id, and English and Arabic type
 * names, and carries it in a Parcel. writeToParcel writes the four strings in declaration order,
 * and the Parcel constructor reads them back in the same order. Because all four values are
 * strings, reordering only one side would swap values without any error.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseContentItemPer(

	@field:SerializedName("PermitNumber")
	val permitNumber: String? = null,

	@field:SerializedName("PermitTypeEn")
	val permitTypeEn: String? = null,

	@field:SerializedName("PermitId")
	val permitId: String? = null,

	@field:SerializedName("PermitTypeAr")
	val permitTypeAr: String? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(permitNumber)
		parcel.writeString(permitTypeEn)
		parcel.writeString(permitId)
		parcel.writeString(permitTypeAr)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up CREATOR to rebuild instances from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<ResponseContentItemPer> {
		override fun createFromParcel(parcel: Parcel): ResponseContentItemPer {
			return ResponseContentItemPer(parcel)
		}

		override fun newArray(size: Int): Array<ResponseContentItemPer?> {
			return arrayOfNulls(size)
		}
	}

}
