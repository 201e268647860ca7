/*
 * Models a Gson-parsed service reply whose responseContent holds time-period entries, next to
 * status fields such as isSuccessful, statusCode and responseCode, and lets it be passed through
 * an Android Parcel.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TnrPeriod(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: List<ResponseContentItemTimePeriod>? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("responseCode")
    val responseCode: String? = null
) : Parcelable {

    // Reading responseContent from a parcel is not supported
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        TODO("responseContent"),
        null,
        null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so a null Boolean is kept, and the
        // constructor's readValue with as? Boolean gives back either null or the flag.
        parcel.writeValue(isSuccessful)
        // Order matters: the parcel constructor reads responseDescription, then errorMessage,
        // right after the flag.
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        // responseContent is not written; writeValue keeps a null statusCode distinct from zero.
        parcel.writeValue(statusCode)
        parcel.writeString(responseCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TnrPeriod> {
        override fun createFromParcel(parcel: Parcel): TnrPeriod {
            return TnrPeriod(parcel)
        }

        override fun newArray(size: Int): Array<TnrPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
