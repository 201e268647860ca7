/*
 * Gson fills results with a list of DeliveryResults, and a missing key leaves it null rather than
 * empty.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class DeliveryData(
    @SerializedName("results") val results: ArrayList<DeliveryResults>? = null
)
