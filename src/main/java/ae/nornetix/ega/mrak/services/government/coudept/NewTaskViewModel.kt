/*
 * Builds and sends the encrypted requests for a form that creates a task against a request, and
 * holds the form's state between calls. The screen fills pairs of fields: a display label, checked
 * by validate, and an id value, which goes into the requests. The lookups are chained: the
 * task-type-and-section list needs only the language, the team list reads sectionValue, and the
 * assignee list reads teamValue. So each chosen value must be stored before the next list is
 * requested. callCreateTaskApi sends all the id values plus the task text and requestIdArg.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.AssignedToRequest
import ae.nornetix.ega.mrak.network.request.courts.NewTaskRequest
import ae.nornetix.ega.mrak.network.request.courts.TeamRequest
import ae.nornetix.ega.mrak.network.responses.coudept.AssignedTo
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
import ae.nornetix.ega.mrak.network.responses.coudept.TaskTypeAndSectionResponse
import ae.nornetix.ega.mrak.network.responses.coudept.Team
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

class NewTaskViewModel(
    private val context: Context,
    private val repository: NewTaskRepository
) : ViewModel() {
    /**
     * Each label/value pair is filled together: the label drives validate and the value is sent to
     * the server, so setting only one of them leaves the form inconsistent.
     */
    var requestIdArg: String = ""
    var taskTypeLabel: String = ""
    var taskTypeValue: String = ""
    var sectionlabel: String = ""
    var sectionValue: String = ""
    var teamLabel: String = ""
    var teamValue: String = ""
    var assignedToLabel: String = ""
    var assignedToValue: String = ""
    var taskTextValue: String = ""

    /**
     * Returns false at the first empty label or empty task text, in field order. The id values and
     * requestIdArg are not checked, so a filled label with an empty value still passes.
     */
    fun validate(): Boolean {
        if (taskTypeLabel.isEmpty()) {
            return false
        } else if (sectionlabel.isEmpty()) {
            return false
        } else if (teamLabel.isEmpty()) {
            return false
        } else if (assignedToLabel.isEmpty()) {
            return false
        } else if (taskTextValue.isEmpty()) {
            return false
        }
        return true
    }

    fun callGetTaskTypeAndSectionListApi(): LiveData<Resource<CourtsResponse<TaskTypeAndSectionResponse>>> {
        return repository.callGetTaskTypeAndSectionListApi(prepareGetTaskTypeAndSectionListApiRequest())
    }

    private fun prepareGetTaskTypeAndSectionListApiRequest(): String {
        // The JSON is built by string template with the current language upper-cased under the
        // default locale. If encryption returns null, an empty string is sent to the repository
        // instead.
        return ApiRequestCreator.createEncryptedRequest("{\"lang\":\"${LanguageUtil.getLanguage().uppercase(Locale.getDefault())}\"}") ?: ""
    }

    fun callGetTaskTeamListBySectionApi(): LiveData<Resource<CourtsResponse<List<Team>>>> {
        return repository.callGetTaskTeamListBySectionApi(prepareGetTaskTeamListBySectionApiRequest())
    }

    private fun prepareGetTaskTeamListBySectionApiRequest(): String {
        // Reads sectionValue when called, so the section must be chosen before the team list is
        // requested. An empty section sends an empty sectionId.
        return ApiRequestCreator.createEncryptedRequest(TeamRequest().apply { sectionId = sectionValue }) ?: ""
    }

    fun callGetTaskAssignedToListByTeamApi(): LiveData<Resource<CourtsResponse<List<AssignedTo>>>> {
        return repository.callGetTaskAssignedToListByTeamApi(prepareGetTaskAssignedToListByTeamApiRequest())
    }

    private fun prepareGetTaskAssignedToListByTeamApiRequest(): String {
        // Reads teamValue, so a team must be selected before asking for assignees. Otherwise the
        // request carries an empty teamId.
        return ApiRequestCreator.createEncryptedRequest(AssignedToRequest().apply { teamId = teamValue }) ?: ""
    }

    fun callCreateTaskApi(): LiveData<Resource<CourtsResponse<TaskFollowUpDetail>>> {
        return repository.callCreateTaskApi(prepareCreateTaskApiRequest())
    }

    private fun prepareCreateTaskApiRequest(): String {
        // Only the id values and the task text are sent; the labels stay local and serve
        // validation only.
        return ApiRequestCreator.createEncryptedRequest(NewTaskRequest().apply {
            requestId = requestIdArg
            taskTypeId = taskTypeValue
            sectionId = sectionValue
            teamId = teamValue
            assignedToId = assignedToValue
            taskText = taskTextValue
        }) ?: ""
    }
}
