/*
 * Gson model of the nested result: status details, headers, timings and the data payload read from
 * key "d".
 */
package ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails

import com.google.gson.annotations.SerializedName

/**
 * The property D has the same name as its type; totalTime and responseTime are Int, so a
 * fractional JSON value fails parsing.
 */
data class Result(
	@SerializedName("statusReason")
	val statusReason: String? = null,
	@SerializedName("responseHeaders")
	val responseHeaders: ResponseHeaders? = null,
	@SerializedName("d")
	val D: D? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("totalTime")
	val totalTime: Int? = null,
	@SerializedName("responseTime")
	val responseTime: Int? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null
)
