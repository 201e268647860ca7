/*
 * Wraps an activity search reply (status code, success flag and a list of SearchActivityContent)
 * that Gson fills from JSON and that can travel as a Parcelable. Each nullable scalar is written
 * as a 0/1 presence int followed by its value when present. The list is written as a flag, then
 * its size, then each item through its own writeToParcel, and it is rebuilt with
 * SearchActivityContent.CREATOR. For example, statusCode=200, isSuccessful=null and an empty list
 * give the ints 1, 200, 0, 1, 0.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchActivityResponse(
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("responseContent")
	val responseContent: ArrayList<SearchActivityContent>? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SearchActivityResponse> {
			override fun createFromParcel(source: Parcel): SearchActivityResponse {
				return SearchActivityResponse(source)
			}

			override fun newArray(size: Int): Array<SearchActivityResponse?> {
				return arrayOfNulls(size)
			}
		}
	}

	// Each value is preceded by a presence flag; the list is written as its size followed by the items
	private constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
		if (parcel.readInt() != 0) {
			// The size is only present when the flag was 1. A size of 2 makes the loop below run
			// twice, and each pass consumes one item's ten strings.
			val size = parcel.readInt()
			val list = ArrayList<SearchActivityContent>(size)
			repeat(size) {
				list.add(SearchActivityContent.CREATOR.createFromParcel(parcel))
			}
			list
		} else null
	)

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		if (statusCode != null) {
			writeInt(1)
			writeInt(statusCode)
		} else {
			// An absent value writes only the 0 flag with no value slot, so the reader's next
			// readInt is the following field's flag.
			writeInt(0)
		}
		if (isSuccessful != null) {
			writeInt(1)
			// The Boolean is stored as the int 1 or 0, and the reader turns it back with != 0.
			writeInt(if (isSuccessful) 1 else 0)
		} else {
			writeInt(0)
		}
		if (responseContent != null) {
			writeInt(1)
			writeInt(responseContent.size)
			for (content in responseContent) {
				content.writeToParcel(this, 0)
			}
		} else {
			writeInt(0)
		}
	}

	override fun describeContents() = 0
}
