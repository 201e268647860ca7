/*
 * Holds one section's availability entry, with a status and a list of slot strings. Only
 * isSelected can be written, so callers can mark a slot as picked.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class TimeSlot{
    @SerializedName("available")
    var available: Boolean = false
        private set

    @SerializedName("is_selected")
    var isSelected: Boolean = false

    @SerializedName("sectionID")
    var sectionID: Int = 0
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("timeSlot")
    var timeSlot: List<String>? = null
        private set
}
