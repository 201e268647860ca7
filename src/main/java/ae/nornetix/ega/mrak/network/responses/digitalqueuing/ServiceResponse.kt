/*
 * Holds a parsed service-list reply. The JSON key "array" fills serviceList, next to the success
 * flag, status code, reason and timing fields. The private setters keep callers from writing these
 * values.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class ServiceResponse {
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false
        private set

    @SerializedName("responseTime")
    var responseTime: Int = 0
        private set

    @SerializedName("array")
    val serviceList: List<Service>? = null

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
