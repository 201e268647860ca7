/*
 * Gson-mapped id, type and uri strings that can be written to and rebuilt from an Android Parcel.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Metadata(
	@SerializedName("id")
	val id: String? = null,

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("uri")
	val uri: String? = null
) : Parcelable {
	/**
	 * Reads the three strings in the same order that writeToParcel writes them, and CREATOR
	 * delegates here.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * Null values pass through, since writeString and readString carry null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(type)
		parcel.writeString(uri)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Metadata> {
		override fun createFromParcel(parcel: Parcel): Metadata {
			return Metadata(parcel)
		}

		override fun newArray(size: Int): Array<Metadata?> {
			return arrayOfNulls(size)
		}
	}
}
