/*
 * Gson model of a status payload: a nullable success flag, a count kept as a String, and two
 * message texts.
 */
package ae.nornetix.ega.mrak.network.responses.notification

import com.google.gson.annotations.SerializedName

data class Result(

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @SerializedName("resultCount")
    val resultCount: String,

    @SerializedName("msgAr")
    val msgAr: String,

    @SerializedName("msgEn")
    val msgEn: String
)
