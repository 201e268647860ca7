/*
 * Holds a renewal-duration reply whose fields Gson fills from the JSON keys named in the
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same order: the Boolean, two strings, the item list, the
 * status Int and then the response code. A change to one side that is not made to the other breaks
 * every read after the change. CREATOR rebuilds instances through that constructor.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RenewDurationResponse(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: List<ResponseContentItemRenew?>? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("responseCode")
    val responseCode: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The list is rebuilt to the written size, and each item has its own flag, so [a,
            // null] is written as 1, 2, 1, a's fields, 0.
            val size = parcel.readInt()
            val list = ArrayList<ResponseContentItemRenew?>(size)
            repeat(size) {
                // Each present item reads its own fields through ResponseContentItemRenew.CREATOR,
                // so that class's read and write order must match as well.
                list.add(
                    if (parcel.readInt() != 0) ResponseContentItemRenew.CREATOR.createFromParcel(parcel) else null
                )
            }
            list
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isSuccessful != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int, with true as 1 and false as 0. The constructor
            // turns any nonzero value back into true.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no presence flag because the string write and read handle null themselves.
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (item in responseContent) {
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
        // The flag keeps a zero status apart from null: null writes 0, while a status of 0 writes
        // 1 and then 0.
        if (statusCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object must be named CREATOR so that Android can find it when it unparcels
     * this type.
     */
    companion object CREATOR : Parcelable.Creator<RenewDurationResponse> {
        override fun createFromParcel(parcel: Parcel): RenewDurationResponse {
            return RenewDurationResponse(parcel)
        }

        override fun newArray(size: Int): Array<RenewDurationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
