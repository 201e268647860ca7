/*
 * ResultsItemRelatedCase holds a Gson-mapped case type code and its description, plus a mutable
 * checkItem flag. The flag has no SerializedName annotation. writeToParcel and the private
 * constructor must use the same order: the two strings, then the flag as an int.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResultsItemRelatedCase(

	@field:SerializedName("CaseType")
	val caseType: String? = null,

	@field:SerializedName("CaseTypeDescription")
	val caseTypeDescription: String? = null,
	var checkItem: Boolean = false
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(caseType)
		writeString(caseTypeDescription)
		// A checked item writes 1 and reads back as true, since the constructor tests for nonzero.
		writeInt(if (checkItem) 1 else 0)
	}

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<ResultsItemRelatedCase> = object : Parcelable.Creator<ResultsItemRelatedCase> {
			override fun createFromParcel(source: Parcel) = ResultsItemRelatedCase(source)
			override fun newArray(size: Int) = arrayOfNulls<ResultsItemRelatedCase?>(size)
		}

	}

	/**
	 * If this order drifts from writeToParcel, the description and code trade places silently.
	 */
	private constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readInt() != 0
	)
}
