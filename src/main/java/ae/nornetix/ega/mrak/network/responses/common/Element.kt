package ae.nornetix.ega.mrak.network.responses.common

import com.google.gson.annotations.SerializedName

/**
 * One origin-destination pair of a Row: its distance and duration, and the status of that pair.
 */
class Element {
    /**
     * Setters are private, so only Gson fills these fields, by reflection.
     */
    @SerializedName("distance")
    var distance: Distance? = null
        private set
    @SerializedName("duration")
    var duration: Duration? = null
        private set
    @SerializedName("status")
    var status: String? = null
        private set
}
