/*
 * Holds a username and a language code for a token request; lang is set at construction to
 * LanguageUtil's language, uppercased.
 */
package ae.nornetix.ega.mrak.network.request.common

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class XCSRFTokenRequest {
    @SerializedName("username")
    var username: String? = null
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
}
