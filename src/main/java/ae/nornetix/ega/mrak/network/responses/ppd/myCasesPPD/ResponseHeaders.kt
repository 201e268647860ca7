/*
 * Maps chosen HTTP header values from the reply's responseHeaders JSON object into nullable
 * strings.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys keep the exact header spellings, including hyphens and the capitalised
 * Set-Cookie, because Gson matches names exactly; headers not listed here are ignored.
 */
data class ResponseHeaders(

	@field:SerializedName("sap-metadata-last-modified")
	val sapMetadataLastModified: String? = null,

	@field:SerializedName("sap-perf-fesrec")
	val sapPerfFesrec: String? = null,

	@field:SerializedName("content-type")
	val contentType: String? = null,

	@field:SerializedName("Set-Cookie")
	val setCookie: String? = null,

	@field:SerializedName("cache-control")
	val cacheControl: String? = null,

	@field:SerializedName("dataserviceversion")
	val dataserviceversion: String? = null
)
