/*
 * Generic Gson wrapper whose results list holds items of the caller's type.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class RejectedRequests<T>(

	@field:SerializedName("results")
	val results: ArrayList<T>? = null
)
