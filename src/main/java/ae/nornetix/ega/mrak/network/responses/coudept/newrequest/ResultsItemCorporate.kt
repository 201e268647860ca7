/*
 * ResultsItemCorporate holds a Gson-mapped corporate entry with two strings, plus a mutable
 * isSelected flag that has no SerializedName annotation. All three values are written to a Parcel
 * in declaration order and read back in that same order.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResultsItemCorporate(

	@field:SerializedName("CorporateBPName")
	val corporateBPName: String? = null,

	@field:SerializedName("CorporateBP")
	val corporateBP: String? = null,
	var isSelected: Boolean= false
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(corporateBPName)
		writeString(corporateBP)
		// The flag is written as 1 or 0 because the constructor treats any nonzero int as true.
		writeInt(if (isSelected) 1 else 0)
	}

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<ResultsItemCorporate> = object : Parcelable.Creator<ResultsItemCorporate> {
			override fun createFromParcel(source: Parcel) = ResultsItemCorporate(source)
			override fun newArray(size: Int) = arrayOfNulls<ResultsItemCorporate?>(size)
		}

	}

	/**
	 * Both strings are read with the same call, so swapping their order would swap name and code
	 * without any error.
	 */
	private constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readInt() != 0
	)
}
