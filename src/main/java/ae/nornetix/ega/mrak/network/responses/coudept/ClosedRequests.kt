/*
 * Generic wrapper for a "results" array whose element type the caller picks.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class ClosedRequests<T>(
    @SerializedName("results") val results: ArrayList<T>? = null
)
