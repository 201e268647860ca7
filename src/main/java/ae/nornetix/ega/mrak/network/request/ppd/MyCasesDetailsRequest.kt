/*
 * Gson request body asking for one case's details by partner number and case id, with a language
 * field.
 */
package ae.nornetix.ega.mrak.network.request.ppd

import com.google.gson.annotations.SerializedName

class MyCasesDetailsRequest {
    @SerializedName( "bpNumber")
    var bpNumber: String? = null
    @SerializedName( "caseId")
    var caseId: String? = null
    @SerializedName( "lang")
    var lang: String? = null
}
