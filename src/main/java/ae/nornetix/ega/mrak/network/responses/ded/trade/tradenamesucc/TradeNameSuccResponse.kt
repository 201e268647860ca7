/*
 * Wraps a trade-name call result as a Gson model that can also be written to and restored from an
 * Android Parcel. It carries a success flag, a description, an error message, status and response
 * codes, and an optional ResponseContent. writeToParcel and the Parcel constructor must walk the
 * six fields in the same order. The nested ResponseContent is written inline by its own
 * writeToParcel and read back through its CREATOR.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamesucc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * Response Object
 */
data class TradeNameSuccResponse(

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @SerializedName("responseDescription")
    val responseDescription: String? = null,

    @SerializedName("errorMessage")
    val errorMessage: String? = null,

    @SerializedName("responseContent")
    val responseContent: ResponseContent? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("responseCode")
    val responseCode: String? = null

) : Parcelable {

    // Nullable values are preceded by a presence flag, mirroring writeToParcel
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ResponseContent.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean takes two ints: flag 1, then 1 for true or 0 for false, so false writes 1,0.
        // Null writes only the flag 0, and the reader then skips the second read.
        if (isSuccessful != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)

        if (responseContent != null) {
            parcel.writeInt(1)
            // Content goes in inline, not as a Parcelable reference, so the reader calls
            // ResponseContent.CREATOR directly after the flag.
            responseContent.writeToParcel(parcel , 0)
        } else {
            parcel.writeInt(0)
        }

        // The flag lets null survive the round trip, since a bare Int cannot tell null apart from
        // 0.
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

    companion object CREATOR : Parcelable.Creator<TradeNameSuccResponse> {
        override fun createFromParcel(parcel: Parcel): TradeNameSuccResponse {
            return TradeNameSuccResponse(parcel)
        }

        override fun newArray(size: Int): Array<TradeNameSuccResponse?> {
            return arrayOfNulls(size)
        }
    }
}
