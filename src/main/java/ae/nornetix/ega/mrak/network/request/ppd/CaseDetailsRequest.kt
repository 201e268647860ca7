/*
 * Gson request body naming a case by number, type and year, along with partner number, product id,
 * username and language; all fields are nullable strings.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class CaseDetailsRequest {
    @SerializedName("bpNumber")
    var bpNumber: String? = null
    @SerializedName("caseNumber")
    var caseNumber: String? = null
    @SerializedName("caseType")
    var caseType: String? = null
    @SerializedName("caseYear")
    var caseYear: String? = null
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("productId")
    var productId: String? = null
    @SerializedName("username")
    var username: String? = null
}
