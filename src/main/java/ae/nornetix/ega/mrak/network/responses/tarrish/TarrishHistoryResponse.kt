/*
 * Gson model for a history reply whose wfLogs list holds one WfLog per entry; the list is null,
 * not empty, when the key is missing, so check it before iterating.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class TarrishHistoryResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("responseTime")
    val responseTime: Int = 0

    @SerializedName("statusCode")
    val statusCode: Int = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("totalTime")
    val totalTime: Int = 0

    @SerializedName("wfLogs")
    val wfLogs: List<WfLog>? = null
}
