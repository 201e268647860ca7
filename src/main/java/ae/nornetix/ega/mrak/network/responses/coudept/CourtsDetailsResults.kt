/*
 * Gson wrapper for a results list, which stays null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CourtsDetailsResults(
	@SerializedName("results")
	val results: ArrayList<Results>? = null
)
