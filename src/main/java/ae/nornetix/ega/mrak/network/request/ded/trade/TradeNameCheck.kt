/*
 * Holds the nine optional string fields of a trade-name check. Gson maps them to the annotated
 * JSON keys, and the class can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order, and CREATOR.createFromParcel reads them back by position
 * in that same order, so the two lists must always change together.
 */
package ae.nornetix.ega.mrak.network.request.ded.trade

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TradeNameCheck(
    @SerializedName("additionalNameId")
    val additionalNameId: String? = null,
    @SerializedName("tradeNameAr")
    val tradeNameAr: String? = null,
    @SerializedName("nickName")
    val nickName: String? = null,
    @SerializedName("trnPeriodId")
    val trnPeriodId: String? = null,
    @SerializedName("mainActivityNameId")
    val mainActivityNameId: String? = null,
    @SerializedName("tradeNameEn")
    val tradeNameEn: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("systemLangugaeId")
    val systemLangugaeId: String? = null,
    @SerializedName("activityGroupId")
    val activityGroupId: String? = null
) : Parcelable {

    /**
     * A null field is written as a null string and read back as null, which matches the nullable
     * defaults.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(additionalNameId)
        parcel.writeString(tradeNameAr)
        parcel.writeString(nickName)
        parcel.writeString(trnPeriodId)
        parcel.writeString(mainActivityNameId)
        parcel.writeString(tradeNameEn)
        parcel.writeString(userId)
        parcel.writeString(systemLangugaeId)
        parcel.writeString(activityGroupId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradeNameCheck> {
        override fun createFromParcel(parcel: Parcel): TradeNameCheck {
            // The arguments are positional. Swapping or dropping one readString call would
            // silently move values into the wrong fields.
            return TradeNameCheck(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Arrays start filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<TradeNameCheck?> {
            return arrayOfNulls(size)
        }
    }
}
