/*
 * Gson model of the response headers echoed in the body. Hyphenated keys map to camelCase
 * properties, and every value, including content-length, is read as a string.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails

import com.google.gson.annotations.SerializedName

data class ResponseHeaders(

	@field:SerializedName("content-length")
	val contentLength: String? = null,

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
