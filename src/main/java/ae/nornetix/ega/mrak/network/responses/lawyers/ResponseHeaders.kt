/*
 * Carries the HTTP headers returned with the reply, mapping hyphenated and underscored header
 * names through SerializedName to properties; any missing header stays null.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

data class ResponseHeaders(
    @SerializedName("sap-srt_id")
    val sapSrtId: String? = null,
    @SerializedName("sap-perf-fesrec")
    val sapPerfFesrec: String? = null,
    @SerializedName("content-type")
    val contentType: String? = null,
    @SerializedName("sap-srt_server_info_ext")
    val sapSrtServerInfoExt: String? = null,
    @SerializedName("sap-srt_server_info")
    val sapSrtServerInfo: String? = null,
    @SerializedName("accept")
    val accept: String? = null
)
