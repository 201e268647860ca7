/*
 * Holds one Gson-mapped activity with code, id, English and Arabic names and cost. It also has a
 * mutable selection flag with no SerializedName annotation that starts as false. writeToParcel
 * writes the five strings and then the flag in the same order the Parcel constructor reads them.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityItem(

	@field: SerializedName("ActivityCode")
	val activityCode: String? = null,

	@field: SerializedName("ActivityId")
	val activityId: String? = null,

	@field: SerializedName("NameEN")
	val nameEN: String? = null,

	@field: SerializedName("Cost")
	val cost: String? = null,

	@field: SerializedName("NameAR")
	val nameAR: String? = null,

	var isSelected: Boolean? = false

) : Parcelable {
	/**
	 * The last argument reads the flag back. A 0 gives null; otherwise a second int is read, where
	 * nonzero means true, so a stored false comes back as false rather than null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(activityCode)
		parcel.writeString(activityId)
		parcel.writeString(nameEN)
		parcel.writeString(cost)
		parcel.writeString(nameAR)
		// Presence flag, then the value when present
		val selected = isSelected
		if (selected != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (selected) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ActivityItem> {
		override fun createFromParcel(parcel: Parcel): ActivityItem {
			return ActivityItem(parcel)
		}

		override fun newArray(size: Int): Array<ActivityItem?> {
			return arrayOfNulls(size)
		}
	}
}
