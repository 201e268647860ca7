/*
 * Gson model of an appointment-cancel reply. All fields except isSuccessful are private and have
 * no accessors, so isSuccessful is the only value callers can read. The errors, warnings and info
 * lists are untyped.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * Based on the API Success or failure, the model will be populated.
 * </p>
 */
class CancelAppointmentResponse {

    @SerializedName("statusCode")
    private val statusCode = 0

    @SerializedName("statusReason")
    private val statusReason: String? = null

    @SerializedName("errors")
    private val errors: List<Any>? = null

    @SerializedName("warnings")
    private val warnings: List<Any>? = null

    @SerializedName("info")
    private val info: List<Any>? = null

    @SerializedName("responseTime")
    private val responseTime = 0

    @SerializedName("totalTime")
    private val totalTime = 0

    @SerializedName("isSuccessful")
    val isSuccessful = false
}
