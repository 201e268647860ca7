package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

/**
 * Body of PPCaseService/getCaseTypeSetForPP; Gson drops null fields.
 */
class CaseTypeRequest {
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("productId")
    var productId: String? = null
}
