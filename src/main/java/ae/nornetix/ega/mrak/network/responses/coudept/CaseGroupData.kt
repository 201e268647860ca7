/*
 * Describes one case group entry inside CaseGroup's "Data" list, mapped by Gson from snake_case
 * JSON keys.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * A missing search_by_case_id key leaves searchByCaseId false.
 */
data class CaseGroupData(
    @SerializedName("client")
    val client: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("langu")
    val langu: String? = null,
    @SerializedName("case_type")
    val case_type: String? = null,
    @SerializedName("search_by_case_id")
    val searchByCaseId: Boolean = false
)
