package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

/**
 * Body of PPCaseService/searchBP; Gson drops null fields.
 */
class PartnersListRequest {
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("searchType")
    var searchType: String? = null
    @SerializedName("searchText")
    var searchText: String? = null
}
