/*
 * Gson maps the JSON keys result and isSuccessful onto this class, and Parcelable lets Android
 * pass instances through a Parcel using the CREATOR companion.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TradeValueResponse(
    @SerializedName("result")
    val result: Result? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
) : Parcelable {

    // Reading from a parcel is not supported yet
    constructor(parcel: Parcel) : this(result = TODO("result"))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSuccessful)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static field it looks up when rebuilding this type.
     */
    companion object CREATOR : Parcelable.Creator<TradeValueResponse> {
        override fun createFromParcel(parcel: Parcel): TradeValueResponse {
            return TradeValueResponse(parcel)
        }

        override fun newArray(size: Int): Array<TradeValueResponse?> {
            return arrayOfNulls(size)
        }
    }
}
