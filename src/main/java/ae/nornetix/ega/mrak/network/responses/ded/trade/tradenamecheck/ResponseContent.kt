/*
 * Holds the content of a trade-name check reply, which Gson fills from the JSON keys in the
 * annotations and which can be passed between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must keep the same order: six strings first, then the terms list as
 * a flag, a count and each item's own parcel form. termsAndConditionsText turns that list into one
 * bulleted block in Arabic or English, picked by LanguageUtil.isArabic(). It is rebuilt on every
 * read rather than stored.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseContent(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("TermsAndConditionsEn")
    val termsAndConditionsEn: String? = null,
    @SerializedName("_BackEndRequestId")
    val backEndRequestId: String? = null,
    @SerializedName("FullTradeNameAr")
    val fullTradeNameAr: String? = null,
    @SerializedName("TermsAndConditionsAr")
    val termsAndConditionsAr: String? = null,
    @SerializedName("FullTradeNameEn")
    val fullTradeNameEn: String? = null,
    @SerializedName("TermsAndCoditions")
    val termsAndConditions: List<TermsAndCondition>? = null
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(result)
        writeString(termsAndConditionsEn)
        writeString(backEndRequestId)
        writeString(fullTradeNameAr)
        writeString(termsAndConditionsAr)
        writeString(fullTradeNameEn)
        // presence flag, then size and the items
        if (termsAndConditions != null) {
            writeInt(1)
            writeInt(termsAndConditions.size)
            for (termsAndCondition in termsAndConditions) {
                // Each item writes its three strings straight into this same parcel, so the reader
                // must call TermsAndCondition.CREATOR exactly size times to stay aligned.
                termsAndCondition.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
    }

    /**
     * Example: two items with English texts "A &amp; B" and "C" give "-  A & B\n\n-  C\n\n" when
     * the language is not Arabic.
     */
    val termsAndConditionsText: String get() {
        val text = StringBuilder()
        if (termsAndConditions != null) {
            for (termsAndCondition in termsAndConditions){
                // The language is checked once for each item.
                if (LanguageUtil.isArabic()) {
                    text.append("-  ").append(termsAndCondition.textAr).append("\n\n")
                } else {
                    text.append("-  ").append(termsAndCondition.textEn).append("\n\n")
                }
            }
        }

        // Entities are decoded after joining, so they apply to every item; "&amp;" goes first, so
        // "&amp;lt;" becomes "&lt;" and then "<". Returns an empty string when the list is null or
        // empty.
        return text.toString().replace("&amp;", "&").replace("&quot;", "\"").replace("&apos;", "'")
            .replace("&gt;", ">").replace("&lt;", "<")
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseContent> = object : Parcelable.Creator<ResponseContent> {
            override fun createFromParcel(source: Parcel): ResponseContent = ResponseContent(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) {
                    // The count is read only after a non-zero flag, which matches the order the
                    // writer used.
                    val size = source.readInt()
                    val list = ArrayList<TermsAndCondition>(size)
                    repeat(size) {
                        list.add(TermsAndCondition.CREATOR.createFromParcel(source))
                    }
                    list
                } else {
                    // A zero flag gives null. An empty list is written as 1 then 0 and reads back
                    // as an empty list, so null and empty stay distinct after a round trip.
                    null
                }
            )
            override fun newArray(size: Int): Array<ResponseContent?> = arrayOfNulls(size)
        }
    }
}
