/*
 * Generic wrapper for a nullable results list; Gson needs a TypeToken for T.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class FollowupRequests<T>(
    @SerializedName("results")
    val results: ArrayList<T>? = null
)
