/*
 * Holds the top-level reply to a trade-name check: status fields plus an optional ResponseContent,
 * filled by Gson and parcelled. The writer and CREATOR follow the same field order. The nullable
 * Boolean, the nullable Int and the nested content each get a leading int flag, so that null
 * survives the round trip. Strings rely on writeString and readString, which carry null
 * themselves.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TradeNameCheckResponse(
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

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // nullable values are written as a presence flag followed by the value
        if (isSuccessful != null) {
            writeInt(1)
            // Example: true is written as the ints 1, 1, false as 1, 0, and null as a single 0.
            writeInt(if (isSuccessful) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(responseDescription)
        writeString(errorMessage)
        if (responseContent != null) {
            writeInt(1)
            // The nested content writes its fields directly after errorMessage, before the
            // statusCode flag.
            responseContent.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        if (statusCode != null) {
            writeInt(1)
            writeInt(statusCode)
        } else {
            writeInt(0)
        }
        writeString(responseCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradeNameCheckResponse> = object : Parcelable.Creator<TradeNameCheckResponse> {
            override fun createFromParcel(source: Parcel): TradeNameCheckResponse = TradeNameCheckResponse(
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) ResponseContent.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString()
            )
            override fun newArray(size: Int): Array<TradeNameCheckResponse?> = arrayOfNulls(size)
        }
    }
}
