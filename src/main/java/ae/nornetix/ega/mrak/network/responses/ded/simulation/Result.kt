/*
 * Gson fills this result with three optional nested objects: category, activity group and trade
 * name type. Parcelable carries it between components. Each object is parcelled as an int flag, 1
 * followed by its own data or 0 for null, and the constructor reads the three in the same order
 * writeToParcel writes them.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Result(

    @SerializedName("liCategory")
    val liCategory: LiCategory? = null,

    @SerializedName("liActivityGroup")
    val liActivityGroup: LiActivityGroup? = null,

    @SerializedName("liTradeNameType")
    val liTradeNameType: LiTradeNameType? = null,

    ) : Parcelable {
    /**
     * Example: liCategory null, liActivityGroup g and liTradeNameType null are written as 0, 1,
     * g's data, 0. Reading then yields null, then g rebuilt by its CREATOR, then null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) LiCategory.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LiActivityGroup.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LiTradeNameType.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * The field order here is the contract with the Parcel constructor, so reordering one requires
     * reordering the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (liCategory != null) {
            parcel.writeInt(1)
            liCategory.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (liActivityGroup != null) {
            parcel.writeInt(1)
            liActivityGroup.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (liTradeNameType != null) {
            parcel.writeInt(1)
            liTradeNameType.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(parcel)
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
