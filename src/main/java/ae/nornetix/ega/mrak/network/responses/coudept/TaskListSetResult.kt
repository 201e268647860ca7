/*
 * One row of a task list response: assigning date, status and type descriptions and task ID, all
 * nullable strings filled by Gson.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class TaskListSetResult {
    @SerializedName("AssigningDate")
    var assigningDate: String? = null

    @SerializedName("TaskStatusDescription")
    var taskStatusDescription: String? = null

    @SerializedName("TaskTypeDescription")
    var taskTypeDescription: String? = null

    @SerializedName("TaskID")
    var taskID: String? = null
}
