/*
 * Top-level Gson model of the my-cases reply: status, timings, headers and the results wrapper
 * under "d". Every property defaults to null, so absent keys stay null and callers must check each
 * one, isSuccessful included.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases

import com.google.gson.annotations.SerializedName

data class MyCasesCDResponse(

	@field:SerializedName("statusReason")
	val statusReason: String? = null,

	@field:SerializedName("responseHeaders")
	val responseHeaders: ResponseHeaders? = null,

	@field:SerializedName("d")
	val D: D? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("totalTime")
	val totalTime: Int? = null,

	@field:SerializedName("responseTime")
	val responseTime: Int? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
