/*
 * Gson model for the reply's header map, with each header kept as a raw string under its exact
 * name.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails

import com.google.gson.annotations.SerializedName

/**
 * Names must match the JSON spelling exactly, such as "Set-Cookie" beside lowercase
 * "content-type", so a header sent in other casing stays null; numeric values like content-length
 * are not parsed.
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
