/*
 * Holds one activity with Arabic and English names, filled by Gson and passed between Android
 * components as a Parcel; name returns the label for the current language.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivitiesResponse(
    @SerializedName("ActivityId")
    val activityId: String? = null,

    @SerializedName("NameAR")
    val nameAR: String? = null,

    @SerializedName("NameEN")
    val nameEN: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivitiesResponse> {
        override fun createFromParcel(parcel: Parcel): ActivitiesResponse {
            // Reads in writeToParcel's order: id, Arabic, English; reordering either side silently
            // swaps fields.
            return ActivitiesResponse(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ActivitiesResponse?> {
            return arrayOfNulls(size)
        }
    }

    val name: String get() {
        val isArabic = LanguageUtil.isArabic()
        // Yields an empty string when the selected name is null, e.g. Arabic with nameAR absent.
        return (if (isArabic) nameAR else nameEN) ?: ""
    }

}
