/*
 * Gson model of a duration as display text plus an integer value, which stays 0 when absent.
 */
package ae.nornetix.ega.mrak.network.responses.common

import com.google.gson.annotations.SerializedName

class Duration {
    @SerializedName("text")
    var text: String? = null
        private set
    @SerializedName("value")
    var value: Int = 0
        private set
}
