/*
 * Gson model for the header map nested in Result, with each header kept as a nullable string.
 */
package ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails

import com.google.gson.annotations.SerializedName

/**
 * Gson matches these names case-sensitively, so "Set-Cookie" and the lowercase keys must be
 * spelled exactly as in the JSON; content-length stays text.
 */
data class ResponseHeaders(
	@SerializedName("content-length")
	val contentLength: String? = null,
	@SerializedName("sap-metadata-last-modified")
	val sapMetadataLastModified: String? = null,
	@SerializedName("sap-perf-fesrec")
	val sapPerfFesrec: String? = null,
	@SerializedName("content-type")
	val contentType: String? = null,
	@SerializedName("Set-Cookie")
	val setCookie: String? = null,
	@SerializedName("cache-control")
	val cacheControl: String? = null,
	@SerializedName("dataserviceversion")
	val dataserviceversion: String? = null
)
