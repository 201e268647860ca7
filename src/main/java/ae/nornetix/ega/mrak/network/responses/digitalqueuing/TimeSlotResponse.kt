/*
 * Wraps a time-slot reply. The "array" key fills timeSlotList, next to the success flag, status
 * code, reason and timing fields, which callers can only read.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class TimeSlotResponse {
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

    @SerializedName("array")
    val timeSlotList: List<TimeSlot>? = null

    @SerializedName("totalTime")
    var totalTime: Int = 0
        private set
}
