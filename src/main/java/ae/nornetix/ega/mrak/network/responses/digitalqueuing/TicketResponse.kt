/*
 * Wraps a ticket reply. The "array" key fills the ticket list, beside the success flag, status
 * code, reason and timing values. Every field has a private setter, so callers only read the
 * parsed result.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class TicketResponse {
    @SerializedName("array")
    var array: List<Ticket>? = null
        private set

    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false
        private set

    @SerializedName("responseTime")
    var responseTime: Int = 0
        private set

    @SerializedName("statusCode")
    var statusCode: Int = 0
        private set

    @SerializedName("statusReason")
    var statusReason: String? = null
        private set

    @SerializedName("totalTime")
    var totalTime: Int = 0
        private set
}
