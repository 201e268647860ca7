/*
 * Holds one queue ticket or appointment as read from JSON, with branch, section, timestamp,
 * serving-ticket and location details. Most fields have private setters, so only the parser fills
 * them. Branch names, serviceId, ticketConfirmed, coordinates, duration and isInBranch stay
 * writable, so callers can change them after parsing. Any field whose key is missing keeps its
 * default.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class Ticket {
    @SerializedName("appointment_id")
    var appointmentId: String? = null
        private set

    @SerializedName("appointmentstatus")
    var appointmentstatus: Int = 0
        private set

    @SerializedName("branchid")
    var branchid: String? = null
        private set

    @SerializedName("branchnameAr")
    var branchnameAr: String? = null

    @SerializedName("branchnameEn")
    var branchnameEn: String? = null

    @SerializedName("currentServingTicket")
    var currentServingTicket: String? = null
        private set

    @SerializedName("end_date_key")
    var endDateKey: Int = 0
        private set

    @SerializedName("end_timestamp")
    var endTimestamp: String? = null
        private set

    @SerializedName("expectedTimeToService")
    var expectedTimeToService: String? = null
        private set

    @SerializedName("sectionid")
    var sectionid: Int = 0
        private set

    @SerializedName("sectionnameAr")
    var sectionnameAr: String? = null
        private set

    @SerializedName("sectionnameEn")
    var sectionnameEn: String? = null
        private set

    @SerializedName("serviceId")
    var serviceId: String? = null
    /**
     * This field has no annotation, so Gson matches the key "duration" by the field name. If that
     * key is absent, the value stays the empty string.
     */
    var duration: String = ""
    @SerializedName("start_date_key")
    var startDateKey: Int = 0
        private set

    @SerializedName("start_timestamp")
    var startTimestamp: String? = null
        private set

    @SerializedName("ticket")
    var ticket: String? = null
        private set

    @SerializedName("ticketConfirmed")
    var ticketConfirmed: Boolean = false

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    /**
     * Gson reads this from an "isInBranch" key if one is present; otherwise it stays false until a
     * caller sets it.
     */
    var isInBranch: Boolean = false
}
