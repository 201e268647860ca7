/*
 * Request body for creating a task, serialized by Gson under the annotated keys; callers fill the
 * nullable fields after construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.helpers.LocalStore
import com.google.gson.annotations.SerializedName

class NewTaskRequest {
    @SerializedName("teamId")
    var teamId: String? = null

    @SerializedName("taskText")
    var taskText: String? = null

    @SerializedName("assignedToId")
    var assignedToId: String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("sectionId")
    var sectionId: String? = null

    @SerializedName("taskTypeId")
    var taskTypeId: String? = null

    /**
     * Taken from the stored user when the object is built; empty when no user is stored.
     */
    @SerializedName("bpNumber")
    var bpNumber = LocalStore.getUser()?.bpNumber ?: ""
}
