/*
 * Gson model of the from and to strings of a reserved time slot.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class ReservedTimeSlot {

    @SerializedName("from")
    val from: String? = null

    @SerializedName("to")
    val to: String? = null
}
