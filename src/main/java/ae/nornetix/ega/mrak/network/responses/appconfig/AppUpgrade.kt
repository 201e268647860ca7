/*
 * Gson fills upgrade details from the "appupgrades" object that AppAccess holds. The raw English
 * and Arabic fields stay as parsed, and title and msg each pick one of them by the current
 * language, falling back to an empty string.
 */
package ae.nornetix.ega.mrak.network.responses.appconfig

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class AppUpgrade {
    @SerializedName("upgrade_need")
    val upgradeNeed: Boolean = false

    @SerializedName("title_en")
    val titleEn: String? = null

    @SerializedName("title_ar")
    val titleAr: String? = null

    @SerializedName("upgrade_msg_en")
    val upgradeMsgEn: String? = null

    @SerializedName("upgrade_msg_ar")
    val upgradeMsgAr: String? = null

    @SerializedName("upgradeLink")
    val upgradeLink: String? = null

    @SerializedName("new_ver")
    val newVer: String? = null

    @SerializedName("old_ver")
    val oldVer: String? = null

    @SerializedName("btnTextEn")
    val btnTextEn: String? = null

    @SerializedName("btnTextAr")
    val btnTextAr: String? = null

    // Localized title, empty when the matching language field is missing
    val title: String by lazy {
        // Lazy, so the language is checked only on first read; a later language change keeps the
        // first result.
        if (LanguageUtil.isArabic()) titleAr.orEmpty() else titleEn.orEmpty()
    }

    // Localized upgrade message, empty when the matching language field is missing
    val msg: String by lazy {
        if (LanguageUtil.isArabic()) upgradeMsgAr.orEmpty() else upgradeMsgEn.orEmpty()
    }
}
