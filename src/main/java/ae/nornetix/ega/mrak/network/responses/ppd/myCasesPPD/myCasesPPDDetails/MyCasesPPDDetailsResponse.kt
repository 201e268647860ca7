/*
 * Top-level Gson model of the case details response: status fields, echoed response headers, and
 * the "d" payload whose results list carries the case rows.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails

import com.google.gson.annotations.SerializedName

data class MyCasesPPDDetailsResponse(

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
