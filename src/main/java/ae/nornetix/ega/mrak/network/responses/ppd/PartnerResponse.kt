/*
 * Models a partner entry parsed by Gson from three uppercase JSON keys. Three client-side fields
 * (selection, type, visibility) have no SerializedName, and the whole entry can be passed through
 * a Parcel. The secondary constructor must read values in exactly the order that writeToParcel
 * writes them.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PartnerResponse(
    @SerializedName("PARTNER_FCT")
    var PARTNER_FCT: String? = null,
    @SerializedName("BP_NAME")
    var BP_NAME: String? = null,
    @SerializedName("BP_ID")
    val BP_ID: String? = null,
    var isSelected: Boolean = false,
    var type: String? = null,
    var isViewable: Boolean = true
) :Parcelable{
    /**
     * Booleans travel through the parcel as ints, 1 or 0, and any nonzero value reads back as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PARTNER_FCT)
        parcel.writeString(BP_NAME)
        parcel.writeString(BP_ID)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(type)
        parcel.writeInt(if (isViewable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances, and newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PartnerResponse> {
        override fun createFromParcel(parcel: Parcel): PartnerResponse {
            return PartnerResponse(parcel)
        }

        override fun newArray(size: Int): Array<PartnerResponse?> {
            return arrayOfNulls(size)
        }
    }

}
