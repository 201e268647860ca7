/*
 * Carries the fields of an appointment reservation, which Gson writes as JSON under the annotated
 * keys.
 */
package ae.nornetix.ega.mrak.network.request.digitalqueuing

import com.google.gson.annotations.SerializedName

class ReserveAppointmentRequest {
    @SerializedName("branchPublicId")
    var branchPublicId: String? = null

    /**
     * customerId and sectionId default to 0 rather than null when never assigned.
     */
    @SerializedName("customerId")
    var customerId = 0

    @SerializedName("sectionId")
    var sectionId = 0

    @SerializedName("servicePublicId")
    var servicePublicId: String? = null

    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("time")
    var time: String? = null
}
