package ae.nornetix.ega.mrak.helpers

import com.google.gson.annotations.SerializedName

/**
 * The payload of an employee (Tarrish) task push: whose task, which list and which work item.
 */
data class PushNotification(
    @SerializedName("username") val username: String? = null,
    @SerializedName("taskType") val taskType: String? = null,
    @SerializedName("wobNo") val wobNo: String? = null,
    @SerializedName("date") val date: Long? = null
)
