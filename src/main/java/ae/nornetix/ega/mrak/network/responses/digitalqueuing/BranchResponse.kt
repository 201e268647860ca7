/*
 * Gson model of a branch-list reply. The JSON key "array" maps to branchList of Branch items, and
 * absent numbers or flags stay 0 or false.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * API Response.
 */
class BranchResponse {

    @SerializedName("statusCode")
    val statusCode = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("array")
    val branchList: List<Branch>? = null

    @SerializedName("responseTime")
    val responseTime = 0

    @SerializedName("totalTime")
    val totalTime = 0

    @SerializedName("isSuccessful")
    val isSuccessful = false
}
