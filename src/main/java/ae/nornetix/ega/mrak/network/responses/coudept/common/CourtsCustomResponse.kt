/*
 * Base for court replies that carry a success flag, Arabic and English error messages and a status
 * code.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.common

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.net.HttpURLConnection

open class CourtsCustomResponse {
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean? = null
        protected set

    @SerializedName("errorMsgAr")
    var errorMsgAr: String? = null
        protected set

    @SerializedName("errorMsgEn")
    var errorMsgEn: String? = null
        protected set

    /**
     * Stays 200 when a reply omits statusCode.
     */
    @SerializedName("statusCode")
    var statusCode: Int = HttpURLConnection.HTTP_OK
        protected set

    val errorMsg: String
        get() {
            // There is no fallback: with Arabic active and errorMsgAr null, the result is empty
            // even if errorMsgEn has text.
            var errorMsg = if(LanguageUtil.isArabic()){
                errorMsgAr
            } else {
                errorMsgEn
            }
           return errorMsg ?: ""
        }
}
