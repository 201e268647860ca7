/*
 * Holds one external entity record that Gson fills from JSON keys and passes between Android
 * components as a Parcelable. The name property picks the Arabic or English name by the current
 * language.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExternalEntityContent(
    @SerializedName("ActivityId") val activityId: String? = null,
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    @SerializedName("ExternalEntityId") val ExternalEntityId: String? = null
        ) :
    Parcelable {
    val name: String
        get() {
            // Checked on every read, so a language switch shows at once; a missing name in that
            // language gives an empty string, never the other name.
            val language = LanguageUtil.isArabic()
            return if (language) {
                nameAR ?: ""
            } else {
                nameEN ?: ""
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the positional reads in createFromParcel, or names and ids are
        // misassigned.
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(ExternalEntityId)
    }

    class Creator : Parcelable.Creator<ExternalEntityContent> {
        override fun createFromParcel(parcel: Parcel): ExternalEntityContent {
            return ExternalEntityContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExternalEntityContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalEntityContent> = Creator()
    }
}
