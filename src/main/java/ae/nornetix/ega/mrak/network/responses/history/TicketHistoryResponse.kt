/*
 * Gson model of the ticket history reply: the TicketHistory list plus status and timing values,
 * readable everywhere but set only by parsing.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

class TicketHistoryResponse {
    @SerializedName("array")
    var array: List<TicketHistory>? = null
        private set

    /**
     * Defaults to false, so a reply without this key reads the same as a failed one.
     */
    @SerializedName("isSuccessful")
    var isSuccessful = false
        private set

    @SerializedName("responseTime")
    var responseTime = 0
        private set

    @SerializedName("statusCode")
    var statusCode = 0
        private set

    @SerializedName("statusReason")
    var statusReason: String? = null
        private set

    @SerializedName("totalTime")
    var totalTime = 0
        private set
}
