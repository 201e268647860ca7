/*
 * Carries the full detail of one task as Gson maps it from JSON: status, result and rejection
 * text, creator and assignee, department and team, case identifiers, request ID and an attachment
 * set. Every field is nullable and stays null when its key is missing. The file property derives a
 * display label from case number, year and type description by the same steps as TaskFollowUp.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.AttachmentSet
import com.google.gson.annotations.SerializedName

class TaskFollowUpDetail {
    @SerializedName("TaskResult")
    var taskResult: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("TaskText")
    var taskText: String? = null

    @SerializedName("LoginPartner")
    var loginPartner: String? = null

    @SerializedName("TaskStatus")
    var taskStatus: String? = null

    @SerializedName("TaskStatusText")
    var taskStatusText: String? = null

    @SerializedName("Language")
    var language: String? = null

    @SerializedName("RejectionReason")
    var rejectionReason: String? = null

    @SerializedName("CreatedByName")
    var createdByName: String? = null

    @SerializedName("DepartmentDescription")
    var departmentDescription: String? = null

    @SerializedName("Department")
    var department: String? = null

    @SerializedName("CaseTypeDescription")
    var caseTypeDescription: String? = null

    @SerializedName("AssigningDate")
    var assigningDate: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("TaskType")
    var taskType: String? = null

    @SerializedName("TaskID")
    var taskID: String? = null

    @SerializedName("TaskTypeDescription")
    var taskTypeDescription: String? = null

    @SerializedName("AssignToID")
    var assignToID: String? = null

    @SerializedName("AssignToName")
    var assignToName: String? = null

    @SerializedName("TeamDescription")
    var teamDescription: String? = null

    @SerializedName("Team")
    var team: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    /**
     * Nested JSON object read into AttachmentSet; null when the response carries no AttachmentSet
     * key.
     */
    @SerializedName("AttachmentSet")
    var attachmentSet: AttachmentSet? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    // Builds "caseNo / caseYear - caseTypeDescription", stripping leading zeros from the case number
    val file: String
        get() {
            val str = StringBuilder()
            if (!caseNo.isNullOrEmpty()) {
                // Assigns back to caseNo, so reading file changes the stored case number. For
                // caseNo "00700", caseYear "18" and no description, the result is "700 / 18".
                caseNo = caseNo!!.replaceFirst("^0+(?!$)".toRegex(), "")
                str.append(caseNo)
            }
            if (!caseYear.isNullOrEmpty()) str.append(" / ").append(caseYear)
            // Skipped when the description is null or empty, so the label then has no trailing " -
            // ".
            if (!caseTypeDescription.isNullOrEmpty()) {
                str.append(" - ").append(caseTypeDescription)
            }
            return str.toString()
        }
}
