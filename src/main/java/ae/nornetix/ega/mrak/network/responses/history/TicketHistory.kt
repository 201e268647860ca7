/*
 * Gson model of one entry in TicketHistoryResponse.array; Gson sets the fields by reflection,
 * while the private setters stop Kotlin code from changing them after parsing.
 */
package ae.nornetix.ega.mrak.network.responses.history

import ae.nornetix.ega.mrak.network.responses.digitalqueuing.ReservedTimeSlot

import com.google.gson.annotations.SerializedName

/**
 * Gson builds it through the no-argument constructor, so any key missing from the JSON leaves its
 * property null.
 */
class TicketHistory {
    @SerializedName("branchnameAr")
    var branchnameAr: String? = null
        private set

    @SerializedName("branchnameEn")
    var branchnameEn: String? = null
        private set

    @SerializedName("date")
    var date: String? = null
        private set

    @SerializedName("sectionnameAr")
    var sectionnameAr: String? = null
        private set

    @SerializedName("sectionnameEn")
    var sectionnameEn: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("ticketId")
    var ticketId: String? = null
        private set

    /**
     * Parsed as a nested ReservedTimeSlot object, unlike date, which stays a plain string.
     */
    @SerializedName("time")
    var time: ReservedTimeSlot? = null
        private set
}
