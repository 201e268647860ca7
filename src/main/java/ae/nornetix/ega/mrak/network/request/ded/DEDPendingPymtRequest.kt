/*
 * Gson request body of four nullable mutable strings; the language is sent as a plain string.
 */
package ae.nornetix.ega.mrak.network.request.ded

import com.google.gson.annotations.SerializedName

class DEDPendingPymtRequest {

    @SerializedName("bpName")
    var bpName: String? = null
    @SerializedName("bpNumber")
    var bpNumber: String? = null
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("requestNumber")
    var requestNumber: String? = null
}
