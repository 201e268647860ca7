/*
 * Gson model of an appointment-confirm reply carrying status, ticket, currentServingTicket,
 * expectedTimeToService and a flag. Only isSuccessful is public, so Gson fills the other fields,
 * but code outside this class cannot read them.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * API Response.
 * </p>
 */
class ConfirmAppointmentResponse {

    @SerializedName("statusCode")
    private val statusCode = 0

    @SerializedName("statusReason")
    private val statusReason: String? = null

    @SerializedName("expectedTimeToService")
    private val expectedTimeToService = 0

    @SerializedName("ticket")
    private val ticket: String? = null

    @SerializedName("currentServingTicket")
    private val currentServingTicket: String? = null

    @SerializedName("responseTime")
    private val responseTime = 0

    @SerializedName("totalTime")
    private val totalTime = 0

    @SerializedName("flag")
    private val flag = false

    @SerializedName("isSuccessful")
    val isSuccessful = false
}
