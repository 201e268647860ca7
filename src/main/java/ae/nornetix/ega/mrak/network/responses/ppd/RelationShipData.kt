/*
 * Holds the results array found inside the response's "d" object; it is null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class RelationShipData(
    @SerializedName("results") val results: ArrayList<RelationShipResults>? = null
)
