/*
 * Holds the whole JSON reply for a cases request as Gson maps it: status and timing fields, a
 * ResponseHeaders object, and a payload read from the key "d".
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so any key missing from the JSON stays null and
 * callers must check each one before use.
 */
data class MyCasesPPDResponse(


    @field:SerializedName("statusReason")
    val statusReason: String? = null,

    @field:SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,

    @field:SerializedName("d")
    val D: D? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("totalTime")
    val totalTime: Int? = null,

    @field:SerializedName("responseTime")
    val responseTime: Int? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null
)
