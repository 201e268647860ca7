/*
 * Gson root of a fee simulation response. Any key absent from the JSON leaves its field null, not
 * an empty list.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulationfees

import com.google.gson.annotations.SerializedName

data class ResponseContent(

    @SerializedName("TotalFees")
    val totalFees: String? = null,

    @SerializedName("Approvals")
    val approvals: List<ApprovalsItem>? = null,

    @SerializedName("Fees")
    val fees: List<FeesItem>? = null

)
