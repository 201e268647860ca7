/*
 * Gson model for a task list reply. The tasks sit in wiPagedWrapper.items; a missing wrapper
 * leaves that field null, while isSuccessful defaults to false.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class TaskResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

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

    @SerializedName("wiPagedWrapper")
    val wiPagedWrapper: WiPagedWrapper? = null
}
