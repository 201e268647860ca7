package ae.nornetix.ega.mrak.network.responses.appconfig

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

/**
 * Gson response model for a server notice. Title and text come in both languages; btns may be null
 * or empty.
 */
class AppNotification {
    @SerializedName("title_en")
    val titleEn: String? = null

    @SerializedName("title_ar")
    val titleAr: String? = null

    @SerializedName("msg_en")
    val msgEn: String? = null

    @SerializedName("msg_ar")
    val msgAr: String? = null

    @SerializedName("btns")
    val btns: ArrayList<Btn>? = null

    // Localized title, empty when the matching language field is missing
    val title: String by lazy {
        if (LanguageUtil.isArabic()) titleAr.orEmpty() else titleEn.orEmpty()
    }

    // Localized message, empty when the matching language field is missing
    val msg: String by lazy {
        if (LanguageUtil.isArabic()) msgAr.orEmpty() else msgEn.orEmpty()
    }
}
