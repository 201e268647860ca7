/*
 * Name-and-id record read by Gson, whose JSON keys use uppercase EN and AR suffixes, with
 * hand-written Parcelable support for passing it in Bundles or Intents.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseContentItemNormal(

    @field:SerializedName("NameEN")
    val nameEn: String? = null,

    @field:SerializedName("Id")
    val id: String? = null,

    @field:SerializedName("NameAR")
    val nameAr: String? = null
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them, so reordering either one
     * silently swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Null fields are written as null strings and come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameEn)
        parcel.writeString(id)
        parcel.writeString(nameAr)
    }

    /**
     * The contents hold no file descriptors, so no flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseContentItemNormal> {
        override fun createFromParcel(parcel: Parcel): ResponseContentItemNormal {
            return ResponseContentItemNormal(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ResponseContentItemNormal?> {
            return arrayOfNulls(size)
        }
    }
}
