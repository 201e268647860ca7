/*
 * Holds one entry of the what's-new list as Gson fills it from JSON keys, with English and Arabic
 * text side by side. The title and description getters check LanguageUtil.isArabic() on each read,
 * so they follow the current language.
 */
package ae.nornetix.ega.mrak.whatsnew

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName

class WhatNew {

    @SerializedName("title_en")
    var titleEn: String? = null

    @SerializedName("title_ar")
    var titleAr: String? = null

    @SerializedName("desc_en")
    var descEn: String? = null

    @SerializedName("desc_ar")
    var descAr: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("is_visible")
    var isVisible: Boolean = false

    val title: String
        get() {
            // A missing value in the chosen language becomes an empty string and does not fall
            // back to the other language.
            return if (LanguageUtil.isArabic()) {
                titleAr ?: ""
            } else {
                titleEn ?: ""
            }
        }

    val description: String
        get() {
            return if (LanguageUtil.isArabic()) {
                descAr ?: ""
            } else {
                descEn ?: ""
            }
        }

    override fun toString(): String {
        val whatNewProp = "ResponseModel WhatNewProp"
        return "$whatNewProp [response=$icon, $titleEn]"
    }
}
