/*
 * Holds a load-data reply that Gson fills from JSON: a status code and reason, a success flag,
 * timings, an Envelope object and untyped lists of warnings, errors and info.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the JVM class gets a no-arg constructor and any key missing
 * from the JSON stays null.
 */
data class PSDLoadDataResponse(

	@field:SerializedName("statusReason")
	val statusReason: String? = null,

	@field:SerializedName("responseHeaders")
	val responseHeaders: ResponseHeaders? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("totalTime")
	val totalTime: Int? = null,

	@field:SerializedName("responseTime")
	val responseTime: Int? = null,

	@field:SerializedName("warnings")
	val warnings: List<Any?>? = null,

	@field:SerializedName("Envelope")
	val envelope: Envelope? = null,

	@field:SerializedName("errors")
	val errors: List<Any?>? = null,



	@field:SerializedName("statusCode")
	val statusCode: Int? = null,

	@field:SerializedName("info")
	val info: List<Any?>? = null
)
