package ae.nornetix.ega.mrak.utils

import java.util.Locale

/**
 * The app language follows the default locale, which LocaleHelper.setLocale sets when the user
 * switches language: "ar" for Arabic, "en" for everything else.
 */
object LanguageUtil {

    /**
     * Any other language, e.g. "fr", counts as "en".
     */
    fun getLanguage(): String = if (Locale.getDefault().language == "ar") "ar" else "en"

    fun isArabic(): Boolean = getLanguage() == "ar"

    fun isEnglish(): Boolean = !isArabic()
}
