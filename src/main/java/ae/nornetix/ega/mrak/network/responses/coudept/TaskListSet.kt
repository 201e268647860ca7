/*
 * Wraps the results array of a task list response; null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class TaskListSet {
    @SerializedName("results")
    var results: ArrayList<TaskListSetResult>? = null
}
