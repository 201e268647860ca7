/*
 * Gson model for one task's detail reply, bundling correspondence, work item and action list with
 * the usual status fields.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class TaskDetailResponse {

    /**
     * Read from the key correspBean. Gson matches the annotation string, so the property can be
     * renamed but the string must match the JSON.
     */
    @SerializedName("correspBean")
    val correspondence: Correspondence? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    /**
     * Filled from the key responses, not from a key named after this property.
     */
    @SerializedName("responses")
    val messageTypeList: ArrayList<Action>? = null

    @SerializedName("responseMessage")
    val responseMessage: ResponseMessage? = null

    @SerializedName("responseTime")
    val responseTime: Int = 0

    @SerializedName("statusCode")
    val statusCode: Int = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("totalTime")
    val totalTime: Int = 0

    @SerializedName("workItemBean")
    val workItemBean: WorkItem? = null
}
