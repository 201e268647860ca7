/*
 * Carries one manager entry from a JSON list, with inbox counters and names, and flattens it into
 * a Parcel. writeToParcel and createFromParcel must handle the seven properties in the same order,
 * because the parcel stores no field names.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ManagersListItem(

	@SerializedName("inboxUnreadCount")
	val inboxUnreadCount: Int? = null,

	@SerializedName("strId")
	val strId: Any? = null,

	@SerializedName("enName")
	val enName: String? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("approveInboxUnreadCount")
	val approveInboxUnreadCount: Int? = null,

	@SerializedName("userName")
	val userName: String? = null,

	@SerializedName("arName")
	val arName: String? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable Int is written as a flag and then its value, so 5 becomes 1,5 and null
		// becomes a single 0.
		if (inboxUnreadCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(inboxUnreadCount)
		} else {
			parcel.writeInt(0)
		}
		// writeValue tags the value with its type, so readValue can rebuild strId without a fixed
		// declared type.
		parcel.writeValue(strId)
		parcel.writeString(enName)
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)
		} else {
			parcel.writeInt(0)
		}
		if (approveInboxUnreadCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(approveInboxUnreadCount)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(userName)
		parcel.writeString(arName)
	}

	companion object CREATOR : Parcelable.Creator<ManagersListItem> {
		override fun createFromParcel(parcel: Parcel): ManagersListItem {
			// Values are read in the constructor's parameter order, which matches the order
			// writeToParcel writes them.
			return ManagersListItem(
				if(parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readValue(Any::class.java.classLoader),
				parcel.readString(),
				if(parcel.readInt() != 0) parcel.readInt() else null,
				if(parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ManagersListItem?> {
			return arrayOfNulls(size)
		}
	}

}
