/*
 * Holds the request number and the Arabic and English full trade names from a Gson-parsed reply,
 * and makes them Parcelable. writeToParcel writes the three strings in field order, the Parcel
 * constructor reads them back in that order, and CREATOR delegates to that constructor.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamesucc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * Response Content
 */
data class ResponseContent(

    @SerializedName("RequestNumber")
    val requestNo: String? = null,

    @SerializedName("FullTradeNameAr")
    val fullTradeNameAr: String? = null,

    @SerializedName("FullTradeNameEn")
    val fullTradeNameEn: String? = null

) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Write order must match the read order in the Parcel constructor, or the fields swap on
     * restore, e.g. the Arabic name would land in requestNo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestNo)
        parcel.writeString(fullTradeNameAr)
        parcel.writeString(fullTradeNameEn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseContent> {
        override fun createFromParcel(parcel: Parcel): ResponseContent {
            return ResponseContent(parcel)
        }

        override fun newArray(size: Int): Array<ResponseContent?> {
            return arrayOfNulls(size)
        }
    }
}
