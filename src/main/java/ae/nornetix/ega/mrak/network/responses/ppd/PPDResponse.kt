/*
 * Generic envelope whose payload of type T may arrive under d or under results, alongside status
 * fields and error text in Arabic and English.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class PPDResponse<T> {

    @SerializedName("d")
    var d: T? = null

    @SerializedName("results")
    var results: T? = null

    @SerializedName("statusCode")
    var statusCode: Int = 0

    @SerializedName("statusReason")
    var statusReason: String? = null

    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false

    @SerializedName("error")
    var error: Any? = null

    @SerializedName("errorMsgAr")
    var errorMsgAr: String? = null

    @SerializedName("errorMsgEn")
    var errorMsgEn: String? = null

    /**
     * Chooses the Arabic or English message by the current language and yields an empty string
     * when that one is null, without falling back to the other language.
     */
    val errorMsg: String
        get() = (if (LanguageUtil.isArabic()) errorMsgAr else errorMsgEn) ?: ""
}
