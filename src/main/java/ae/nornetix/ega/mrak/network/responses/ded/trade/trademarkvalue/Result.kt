/*
 * Groups six nullable sections of a response, each filled by Gson from the JSON field named in its
 * annotation, and exposes the group as Parcelable through the CREATOR companion.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Result(

    @field:SerializedName("trnActivityAddedName")
    val trnActivityAddedName: TrnActivityAddedName? = null,

    @field:SerializedName("tnrSystemLanguage")
    val tnrSystemLanguage: TnrSystemLanguage? = null,

    @field:SerializedName("tnrPeriod")
    val tnrPeriod: TnrPeriod? = null,

    @field:SerializedName("trnActivityMainName")
    val trnActivityMainName: TrnActivityMainName? = null,

    @field:SerializedName("tnrTradeMark")
    val tnrTradeMark: TnrTradeMark? = null,

    @field:SerializedName("trnActivityGroupActivityMainName")
    val trnActivityGroupActivityMainName: TrnActivityGroupActivityMainName? = null
) : Parcelable {

    // Reading from a parcel is not supported; the nested types are not parcelable
    constructor(parcel: Parcel) : this(
        TODO("trnActivityAddedName"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * No field is written here, so a parceled Result carries no data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Returns 0, declaring that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up when it rebuilds Result instances.
     */
    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(parcel)
        }

        /**
         * Returns size empty slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
