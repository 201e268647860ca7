/*
 * Holds a follow-up request's case fields, which Gson fills from JSON by reflection despite the
 * private setters. It overrides caseDateAndType from FollowupRequest to turn those fields into one
 * label.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class IndividualFollowupRequest : FollowupRequest() {
    @SerializedName("CaseNo")
    var CaseNo: String? = null
        private set

    @SerializedName("CaseType")
    var CaseType: String? = null
        private set

    @SerializedName("CaseTypeDescription")
    var CaseTypeDescription: String? = null
        private set

    @SerializedName("CaseYear")
    var CaseYear: String? = null
        private set
    /**
     * Joins the non-empty CaseNo, CaseYear and CaseTypeDescription with ", ". CaseType is not
     * used, and CaseNo keeps any leading zeros.
     */
    override val caseDateAndType: String get() {
        val script = StringBuilder()
        if (!CaseNo.isNullOrEmpty()) {
            script.append(CaseNo)
        }
        if (!CaseYear.isNullOrEmpty()) {
            script.append(", ")
                .append(CaseYear)
        }
        if (!CaseTypeDescription.isNullOrEmpty()) {
            script.append(", ")
                .append(CaseTypeDescription)
        }
        return script.toString()
    }
}
