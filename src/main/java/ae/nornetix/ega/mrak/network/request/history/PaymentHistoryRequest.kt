/*
 * Request body for payment history, keyed by user name and UUID.
 */
package ae.nornetix.ega.mrak.network.request.history

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class PaymentHistoryRequest {
    @SerializedName("userName")
    var userName: String? = null

    @SerializedName("userUuid")
    var userUuid: String? = null

    /**
     * The language is read from LanguageUtil once, when the instance is built, not when it is
     * serialized.
     */
    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage()
}
