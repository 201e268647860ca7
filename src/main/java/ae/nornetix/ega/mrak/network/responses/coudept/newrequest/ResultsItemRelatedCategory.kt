/*
 * ResultsItemRelatedCategory holds a Gson-mapped category type and its description, plus a mutable
 * checkItem flag. The flag has no SerializedName annotation. Its parcel layout writes the
 * description first, then the type, then the flag as an int, and the constructor reads them back
 * in that order.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResultsItemRelatedCategory(

	@field:SerializedName("CategoryTypeDescription")
	val categoryTypeDescription: String? = null,

	@field:SerializedName("CategoryType")
	val categoryType: String? = null,
	var checkItem: Boolean = false
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(categoryTypeDescription)
		writeString(categoryType)
		// The flag is stored as 1 or 0, and any nonzero value reads back as true.
		writeInt(if (checkItem) 1 else 0)

	}

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<ResultsItemRelatedCategory> = object : Parcelable.Creator<ResultsItemRelatedCategory> {
			override fun createFromParcel(source: Parcel) = ResultsItemRelatedCategory(source)
			override fun newArray(size: Int) = arrayOfNulls<ResultsItemRelatedCategory?>(size)
		}

	}

	/**
	 * The read order must match the writes above exactly, or the two strings come back swapped.
	 */
	private constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readInt() != 0
	)
}
