/*
 * Gson request body for creating a case request: applicant and application details, case
 * reference, complaint data, free-text comments, associated partners and products, and the uno and
 * xcsrf tokens. All fields start null and are set one by one before sending.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse

import com.google.gson.annotations.SerializedName

class CreateRequest {
    @SerializedName("applicantCategory")
    var applicantCategory: String? = null
    @SerializedName("applicantType")
    var applicantType: String? = null
    @SerializedName("applicationType")
    var applicationType: String? = null
    /**
     * Although AssociatedBPList exists in this package, this list is typed as PartnerResponse, so
     * each element's JSON shape follows that class.
     */
    @SerializedName("associatedBPList")
    var associatedBPList: ArrayList<PartnerResponse>? = null
    @SerializedName("bpNumber")
    var bpNumber: String? = null
    @SerializedName("caseNumber")
    var caseNumber: String? = null
    @SerializedName("caseType")
    var caseType: String? = null
    @SerializedName("caseYear")
    var caseYear: String? = null
    @SerializedName("claimValue")
    var claimValue: String? = null
    @SerializedName("complaintType")
    var complaintType: String? = null
    @SerializedName("jobAdjective")
    var jobAdjective: String? = null
    @SerializedName("lang")
    var lang: String? = null
    @SerializedName("officer")
    var officer: String? = null
    @SerializedName("policeStation")
    var policeStation: String? = null
    @SerializedName("productId")
    var productId: String? = null
    /**
     * Each element carries a product id and a mandatory flag, serialized with ProductList's
     * upper-case keys.
     */
    @SerializedName("productList")
    var productList: ArrayList<ProductList>? = null
    @SerializedName("relationshipType")
    var relationshipType: String? = null
    @SerializedName("requestTextComments")
    var requestTextComments: String? = null
    @SerializedName("requestType")
    var requestType: String? = null
    @SerializedName("unoToken")
    var unoToken: String? = null
    @SerializedName("xcsrfToken")
    var xcsrfToken: String? = null
}
