/*
 * Pairs a username with a language code that defaults to LanguageUtil's language, uppercased.
 */
package ae.nornetix.ega.mrak.network.request

import ae.nornetix.ega.mrak.utils.LanguageUtil

import java.util.Locale

data class UserBPInfoRequest(
        var username: String,
        var lang: String = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
)
