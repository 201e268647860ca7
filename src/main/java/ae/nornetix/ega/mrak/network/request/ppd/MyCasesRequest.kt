package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

/**
 * Body of the user's PPD cases list; Gson drops null fields.
 */
class MyCasesRequest {
    @SerializedName("bpNumber")
    var bpNumber: String? = null
    @SerializedName("lang")
    var lang: String? = null
}
