/*
 * Holds one fee line that Gson fills from the JSON keys FeeEN, Amount, Id and FeeAR, and makes it
 * Parcelable. The parcel form is four nullable strings; CREATOR hands the parcel to the secondary
 * constructor, which reads them in write order.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeesItem(

    @field:SerializedName("FeeEN")
    val feeEN: String? = null,

    @field:SerializedName("Amount")
    val amount: String? = null,

    @field:SerializedName("Id")
    val id: String? = null,

    @field:SerializedName("FeeAR")
    val feeAR: String? = null
) : Parcelable {
    /**
     * The reads fill feeEN, amount, id and feeAR by position, so this order must match
     * writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feeEN)
        parcel.writeString(amount)
        parcel.writeString(id)
        parcel.writeString(feeAR)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeesItem> {
        override fun createFromParcel(parcel: Parcel): FeesItem {
            return FeesItem(parcel)
        }

        override fun newArray(size: Int): Array<FeesItem?> {
            return arrayOfNulls(size)
        }
    }
}
