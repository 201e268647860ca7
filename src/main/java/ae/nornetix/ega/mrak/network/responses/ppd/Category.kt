/*
 * Pairs a scheme and a term string read from JSON and makes them parcelable, writing and reading
 * the two strings in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Category(

	@SerializedName("scheme")
	val scheme: String? = null,

	@SerializedName("term")
	val term: String? = null
): Parcelable {
	constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
	}

	/**
	 * scheme goes first and term second, matching the two reads in the Parcel constructor.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(scheme)
		parcel.writeString(term)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Category> {
		override fun createFromParcel(parcel: Parcel): Category {
			return Category(parcel)
		}

		override fun newArray(size: Int): Array<Category?> {
			return arrayOfNulls(size)
		}
	}
}
