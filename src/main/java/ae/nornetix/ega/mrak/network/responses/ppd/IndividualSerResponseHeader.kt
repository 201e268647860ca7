/*
 * Maps header names, used as JSON keys, onto string properties. The "Set-Cookie" and "set-cookie"
 * keys go to separate properties because Gson matches keys case-sensitively.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

class IndividualSerResponseHeader(
    @SerializedName("Content-Type") val contentType: String,
    @SerializedName("sap-metadata-last-modified") val sapMetadataLastModified: String,
    @SerializedName("cache-control") val cacheControl: String,
    @SerializedName("Set-Cookie") val setCookie: String,
    @SerializedName("sap-perf-fesrec") val sapPerfFesrec: String,
    @SerializedName("set-cookie") val setcookie: String,
    @SerializedName("dataserviceversion") val dataserviceversion: String
)
