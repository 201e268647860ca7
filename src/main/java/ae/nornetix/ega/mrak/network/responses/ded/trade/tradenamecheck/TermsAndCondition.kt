/*
 * Holds one terms entry with an id and Arabic and English text. Gson fills it, and it is parcelled
 * as three strings in the order id, textAr, textEn, which createFromParcel reads back in the same
 * order. ResponseContent depends on that fixed layout, because it reads each entry in place from
 * its own parcel.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TermsAndCondition(
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("TextAr")
    val textAr: String? = null,
    @SerializedName("TextEn")
    val textEn: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(textAr)
        writeString(textEn)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermsAndCondition> = object : Parcelable.Creator<TermsAndCondition> {
            override fun createFromParcel(source: Parcel): TermsAndCondition = TermsAndCondition(
                source.readString(),
                source.readString(),
                source.readString()
            )
            // Gives an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<TermsAndCondition?> = arrayOfNulls(size)
        }
    }
}
