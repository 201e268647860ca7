/*
 * Holds one task follow-up record that Gson fills from JSON, with each field bound to a
 * capitalized key through @SerializedName and left null when that key is absent. The computed file
 * property joins the case number, year and case type description into one display label.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class TaskFollowUp {
    @SerializedName("TaskStatusTxt")
    var taskStatusTxt: String? = null

    @SerializedName("CaseType")
    var caseType: String? = null

    @SerializedName("TaskStatus")
    var taskStatus: String? = null

    @SerializedName("AssigningDate")
    var assigningDate: String? = null

    @SerializedName("Language")
    var language: String? = null

    @SerializedName("TaskType")
    var taskType: String? = null

    @SerializedName("CaseTypeDescription")
    var caseTypeDescription: String? = null

    @SerializedName("CaseNo")
    var caseNo: String? = null

    @SerializedName("LoginPartner")
    var loginPartner: String? = null

    @SerializedName("TaskTypeDescription")
    var taskTypeDescription: String? = null

    @SerializedName("Department")
    var department: String? = null

    @SerializedName("DepartmentDescription")
    var departmentDescription: String? = null

    @SerializedName("TaskID")
    var taskId: String? = null

    @SerializedName("CaseYear")
    var caseYear: String? = null

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var serviceTypeDescription: String? = null

    @SerializedName("TeamDescription")
    var teamDescription: String? = null

    @SerializedName("Team")
    var team: String? = null

    // Builds "caseNo / caseYear - caseTypeDescription", stripping leading zeros from the case number
    val file: String
        get() {
            val str = StringBuilder()
            if (!caseNo.isNullOrEmpty()) {
                // Reading file writes the stripped value back into caseNo, so the stored number
                // stays changed after the first read. The lookahead keeps one zero for an all-zero
                // number, so "000" becomes "0" and "00450" becomes "450".
                caseNo = caseNo!!.replaceFirst("^0+(?!$)".toRegex(), "")
                str.append(caseNo)
            }
            // Each part is appended only when non-empty, so with caseNo missing the label starts
            // with " / ".
            if (!caseYear.isNullOrEmpty()) str.append(" / ").append(caseYear)
            if (!caseTypeDescription.isNullOrEmpty()) {
                str.append(" - ").append(caseTypeDescription)
            }
            return str.toString()
        }
}
