/*
 * Holds a Gson-mapped activity group response and makes it Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: flag-prefixed Boolean, two strings,
 * flag-prefixed list, flag-prefixed Int, then a string. Any field added or moved must be changed
 * in both places, or every later field is read from the wrong position.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityGroupResponse(

	@field: SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field: SerializedName("responseDescription")
	val responseDescription: String? = null,

	@field: SerializedName("errorMessage")
	val errorMessage: String? = null,

	@field: SerializedName("responseContent")
	val responseContent: ArrayList<ResponseContentItem>? = null,

	@field: SerializedName("statusCode")
	val statusCode: Int? = null,

	@field: SerializedName("responseCode")
	val responseCode: String? = null
) : Parcelable {
	// Nullable values are written as a presence flag followed by the value
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) {
			// Items carry no per-item flag, so this list only holds non-null elements. For
			// example, two items are written as 1, 2, then each item's own data in turn.
			val size = parcel.readInt()
			ArrayList<ResponseContentItem>(size).apply {
				repeat(size) {
					add(ResponseContentItem.CREATOR.createFromParcel(parcel))
				}
			}
		} else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val successful = isSuccessful
		if (successful != null) {
			parcel.writeInt(1)
			// True is written as 1, 1 and false as 1, 0. Null is a single 0, which the constructor
			// maps back to null.
			parcel.writeInt(if (successful) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(responseDescription)
		parcel.writeString(errorMessage)
		val items = responseContent
		if (items != null) {
			parcel.writeInt(1)
			parcel.writeInt(items.size)
			for (item in items) {
				item.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		val code = statusCode
		if (code != null) {
			parcel.writeInt(1)
			parcel.writeInt(code)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(responseCode)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ActivityGroupResponse> {
		override fun createFromParcel(parcel: Parcel): ActivityGroupResponse {
			return ActivityGroupResponse(parcel)
		}

		override fun newArray(size: Int): Array<ActivityGroupResponse?> {
			return arrayOfNulls(size)
		}
	}
}
