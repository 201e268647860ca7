/*
 * Holds a service response envelope parsed by Gson: a status code, a success flag, a reason,
 * headers and timings around the user data read from the JSON key "d".
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin generates a no-argument constructor and any key
 * missing from the JSON leaves its property null.
 */
data class PPUserInfo(
        @SerializedName("statusCode")
        val statusCode : Int? = null,

        @SerializedName("d")
        val data: PPUserData? = null,

        @SerializedName("isSuccessful")
        val isSuccessful : Boolean? = null,

        @SerializedName("statusReason")
        val statusReason : String? = null,

        @SerializedName("responseHeaders")
        val responseHeaders : IndividualSerResponseHeader? = null,

        @SerializedName("totalTime")
        val totalTime : Int? = null,

        @SerializedName("responseTime")
        val responseTime : Int? = null
)
