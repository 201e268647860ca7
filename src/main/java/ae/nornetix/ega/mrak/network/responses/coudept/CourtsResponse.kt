/*
 * Generic Gson envelope for court-department replies: a status code, a success flag, Arabic and
 * English error texts, and a typed results payload.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

open class CourtsResponse<T>  {

    /**
     * Defaults apply only when the JSON omits a key, because Gson builds the object with the
     * no-argument constructor and then overwrites fields.
     */
    @SerializedName("statusCode")
    val statusCode: Int = 200

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null

    @SerializedName("errorMsgAr")
    private val errorMsgAr: String = "Data error"

    @SerializedName("errorMsgEn")
    private val errorMsgEn: String = "Data error"

    @SerializedName("results")
    val results: T? = null

    /**
     * Picked again on every read, so one object gives errorMsgAr while LanguageUtil.isArabic() is
     * true and errorMsgEn otherwise.
     */
    val errorMessage: String
        get() = if (LanguageUtil.isArabic()) errorMsgAr else errorMsgEn

    override fun toString(): String {
        return "CourtsResponse(statusCode='$statusCode'," +
                "isSuccessful='$isSuccessful'," +
                "errorMsgAr='$errorMsgAr'," +
                "errorMsgEn='$errorMsgEn'," +
                "errorMsg='$errorMessage'," +
                "results='$results')"
    }
}
