/*
 * Holds the task sections and task types from one JSON reply; either list stays null when its key
 * is absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class TaskTypeAndSectionResponse {
    @SerializedName("TaskSections")
    var taskSections: List<TaskSection>? = null

    @SerializedName("TaskTypes")
    var taskTypes: List<TaskType>? = null
}
