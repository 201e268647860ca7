/*
 * Carries an out-of-office record from a Gson-parsed JSON reply and lets it pass between Android
 * components as a Parcelable. Its fields and parcel layout match AssistantsListItem, yet the two
 * are separate types, so a change to one does not reach the other. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, or every later read shifts.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OutOfOffice(

        @SerializedName("inboxUnreadCount") val inboxUnreadCount : Int? = null,
        @SerializedName("strId") val strId : Any?  = null,
        @SerializedName("enName") val enName : String?  = null,
        @SerializedName("id") val id : Int? = null,
        @SerializedName("approveInboxUnreadCount") val approveInboxUnreadCount : Int? = null,
        @SerializedName("userName") val userName : String? = null,
        @SerializedName("arName") val arName : String? = null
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
     * An Int field such as approveInboxUnreadCount = 3 becomes 1, 3; null becomes a lone 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (inboxUnreadCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(inboxUnreadCount)
        } else {
            parcel.writeInt(0)
        }
        // readValue in the constructor restores strId with the type tag that writeValue adds here.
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

    companion object CREATOR : Parcelable.Creator<OutOfOffice> {
        override fun createFromParcel(parcel: Parcel): OutOfOffice {
            return OutOfOffice(parcel)
        }

        /**
         * Returns an empty array for Parcel to fill when reading arrays of this type.
         */
        override fun newArray(size: Int): Array<OutOfOffice?> {
            return arrayOfNulls(size)
        }
    }
}
