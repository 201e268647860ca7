package ae.nornetix.ega.mrak.network.responses.coudept.common

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.net.HttpURLConnection

open class CourtsCustomResponse {
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean? = null
        private set

    @SerializedName("errorMsgAr")
    var errorMsgAr: String? = null
        private set

    @SerializedName("errorMsgEn")
    var errorMsgEn: String? = null
        private set

    @SerializedName("statusCode")
    val statusCode: Int = HttpURLConnection.HTTP_OK

    /**
     * Picks the Arabic or English message by the current language and gives "" when that one is
     * null; it does not fall back to the other language.
     */
    val errorMsg: String
        get() {
            var errorMsg = if(LanguageUtil.isArabic()){
                errorMsgAr
            } else {
                errorMsgEn
            }
           return errorMsg ?: ""
        }
}
