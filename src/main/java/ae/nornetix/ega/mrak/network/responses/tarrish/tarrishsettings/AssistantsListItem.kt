/*
 * Carries one assistant record from a Gson-parsed JSON reply and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must walk the seven fields
 * in the same order: inboxUnreadCount, strId, enName, id, approveInboxUnreadCount, userName,
 * arName. A change on one side shifts every later read. CREATOR rebuilds instances from that
 * stream.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AssistantsListItem(

    @SerializedName("inboxUnreadCount") val inboxUnreadCount: Int? = null,
    @SerializedName("strId") val strId: Any? = null,
    @SerializedName("enName") val enName: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("approveInboxUnreadCount") val approveInboxUnreadCount: Int? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("arName") val arName: String? = null
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readValue(Any::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * For id = 5 this writes 1 then 5; for null it writes only 0, so the reader takes one int and
     * yields null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (inboxUnreadCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(inboxUnreadCount)
        } else {
            parcel.writeInt(0)
        }
        // writeValue tags the runtime type of strId so readValue can restore it; a type Parcel
        // cannot write fails here.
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

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssistantsListItem> {
        override fun createFromParcel(parcel: Parcel): AssistantsListItem {
            return AssistantsListItem(parcel)
        }

        override fun newArray(size: Int): Array<AssistantsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
