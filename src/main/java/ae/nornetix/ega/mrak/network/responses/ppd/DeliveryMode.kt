/*
 * Holds a service response parsed by Gson: a status code, success flag and reason, response
 * headers, timing values, and the payload read from the JSON key "d" into data.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON leaves that property null.
 */
data class DeliveryMode(

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("d")
    val data: DeliveryData? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("statusReason")
    val statusReason: String? = null,

    @field:SerializedName("responseHeaders")
    val responseHeaders: IndividualSerResponseHeader? = null,

    @field:SerializedName("totalTime")
    val totalTime: Int? = null,

    @field:SerializedName("responseTime")
    val responseTime: Int? = null
)
