/*
 * Describes one task row (id, type, status and assigning date) that Gson fills from a response.
 * language starts from LanguageUtil.getLanguage() at construction, and a "Language" key in the
 * JSON replaces that value.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class CTTask {

    @SerializedName("TaskID")
    var taskID: String? = null

    @SerializedName("TaskTypeDescription")
    var taskTypeDescription: String? = null

    @SerializedName("TaskStatus")
    var taskStatus: String? = null

    @SerializedName("TaskStatusDescription")
    var taskStatusDescription: String? = null

    @SerializedName("AssigningDate")
    var assigningDate: String? = null

    @SerializedName("Language")
    var language: String = LanguageUtil.getLanguage()

}
