/*
 * Holds a Gson-mapped response made of a result string, a request id and a list of renewal
 * duration items, and lets it travel in a Parcel. writeToParcel and the Parcel constructor must
 * use the same field order: two strings, then the list encoding. A change to one needs the same
 * change in the other, or the reader falls out of step with the bytes.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseContentSTEPONE(

	@field: SerializedName("result")
	val result: String? = null,

	@field: SerializedName("_TempRequestId")
	val tempRequestId: String? = null,

	@field: SerializedName("AvailableRenewDurations")
	val availableRenewDurations: List<AvailableRenewDurationsItem?>? = null
) : Parcelable {
	// The list is written as a presence flag, its size, then a presence flag before each item
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) {
			// The size is read only after a nonzero flag. For example, [A, null] is written as 1,
			// 2, 1, A's data, 0 and read back into two slots.
			val size = parcel.readInt()
			ArrayList<AvailableRenewDurationsItem?>(size).apply {
				repeat(size) {
					add(if (parcel.readInt() != 0) AvailableRenewDurationsItem.CREATOR.createFromParcel(parcel) else null)
				}
			}
		} else null
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(result)
		parcel.writeString(tempRequestId)
		val items = availableRenewDurations
		if (items != null) {
			parcel.writeInt(1)
			parcel.writeInt(items.size)
			for (item in items) {
				if (item != null) {
					parcel.writeInt(1)
					item.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ResponseContentSTEPONE> {
		override fun createFromParcel(parcel: Parcel): ResponseContentSTEPONE {
			return ResponseContentSTEPONE(parcel)
		}

		override fun newArray(size: Int): Array<ResponseContentSTEPONE?> {
			return arrayOfNulls(size)
		}
	}
}
