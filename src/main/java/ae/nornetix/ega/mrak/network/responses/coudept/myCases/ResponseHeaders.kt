/*
 * Gson model of the JSON "responseHeaders" object; @field:SerializedName maps hyphenated keys such
 * as "content-type" to Kotlin property names, and any header not present stays null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases

import com.google.gson.annotations.SerializedName

data class ResponseHeaders(

	@field:SerializedName("sap-metadata-last-modified")
	val sapMetadataLastModified: String? = null,

	@field:SerializedName("sap-perf-fesrec")
	val sapPerfFesrec: String? = null,

	@field:SerializedName("content-type")
	val contentType: String? = null,

	@field:SerializedName("cache-control")
	val cacheControl: String? = null,

	@field:SerializedName("dataserviceversion")
	val dataserviceversion: String? = null
)
