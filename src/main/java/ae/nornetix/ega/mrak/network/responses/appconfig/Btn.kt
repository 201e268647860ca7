/*
 * Parcelable button that Gson reads from the notification JSON, pairing a link with its English
 * and Arabic labels.
 */
package ae.nornetix.ega.mrak.network.responses.appconfig

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Btn(@SerializedName("btnTextAr") val btnTextAr: String? = null,
    @SerializedName("notifyLink") val notifyLink: String? = null,
    @SerializedName("btnTextEn") val btnTextEn: String? = null) :
    Parcelable {
    val btnText: String?
        get() {
            // Checked again on every read, and null when the chosen label is missing.
            return if (LanguageUtil.isArabic()) btnTextAr else btnTextEn
        }
}
