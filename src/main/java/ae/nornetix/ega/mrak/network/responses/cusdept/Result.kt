/*
 * Pairs the inner JSON payload with a callback name; Gson leaves either null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.cusdept

import com.google.gson.annotations.SerializedName

data class Result(

	@field:SerializedName("jsonSource")
	val jsonSource: JsonSource? = null,

	@field:SerializedName("callbackName")
	val callbackName: String? = null
)
