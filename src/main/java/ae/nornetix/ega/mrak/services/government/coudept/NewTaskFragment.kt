/*
 * Collects the fields of a new court department task (task type, section, team, assignee and task
 * text), submits them through NewTaskViewModel, and shows the confirmation screen on success. The
 * type and section lists load when the activity is created. Choosing a section loads its teams and
 * choosing a team loads its assignees, so the choices form a chain in which an earlier pick clears
 * the later ones. Each choice opens SelectionFragmentNew, and the picked item returns through the
 * shared SelectionViewModelNew's selectedItem, where four observers use the selection field to
 * decide which one handles it. After each change, the submit button's enabled state is set from
 * NewTaskViewModel.validate().
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.NewTaskSelection
import ae.nornetix.ega.mrak.common.SelectionFragmentNew
import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.extensions.showShortToast
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AssignedTo
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
import ae.nornetix.ega.mrak.network.responses.coudept.TaskSection
import ae.nornetix.ega.mrak.network.responses.coudept.TaskType
import ae.nornetix.ega.mrak.network.responses.coudept.TaskTypeAndSectionResponse
import ae.nornetix.ega.mrak.network.responses.coudept.Team
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val ARG_REQUEST_ID = "arg_request_id"

class NewTaskFragment: BaseFragment() {

    private val newTaskViewModel: NewTaskViewModel by viewModel()
    /**
     * Koin's viewModel() above is scoped to this fragment, while sharedViewModel() takes the
     * activity's instance, so this fragment and the picker fragment see the same selectedItem.
     */
    private val selectionViewModelNew: SelectionViewModelNew by sharedViewModel()
    /**
     * Records which picker is open: each click handler sets it just before adding the picker, and
     * the observers compare it to route the returned item.
     */
    private lateinit var selection: NewTaskSelection

    /**
     * Source lists handed to the pickers; task types and sections are only appended to, while
     * teams and assignees are cleared and refilled for each new parent choice.
     */
    val teamList = ArrayList<Team>()
    val taskTypeList = ArrayList<TaskType>()
    val sectionList = ArrayList<TaskSection>()
    val assignedToList = ArrayList<AssignedTo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the id that newInstance stored; a missing argument leaves an empty string in the
        // view model.
        newTaskViewModel.requestIdArg = arguments?.getString("arg_request_id") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflated into the base class's contentContainer, with BaseFragment's view kept as the
        // returned root.
        inflater.inflate(ae.nornetix.ega.mrak.R.layout.fragment_new_task, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clTaskType)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clTaskType))
            // Must be set before the picker is added, because the observer that handles the
            // picker's result checks this value.
            selection = NewTaskSelection.TASK_TYPE
            FragmentUtil.addFragment(
                    activity as HomeActivity,
                    SelectionFragmentNew.newInstance(ae.nornetix.ega.mrak.R.string.task_type , ae.nornetix.ega.mrak.R.string.task_type,true, taskTypeList),
                    true,
                    tag = SelectionFragmentNew.TAG
            )

        }
        view.findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clSection)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clSection))
            selection = NewTaskSelection.SECTION
            FragmentUtil.addFragment(
                    activity as HomeActivity,
                    SelectionFragmentNew.newInstance(
                            ae.nornetix.ega.mrak.R.string.ct_section, ae.nornetix.ega.mrak.R.string.ct_section, true, sectionList
                    ),
                    true,
                    tag = SelectionFragmentNew.TAG
            )
        }

        view.findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clTeam)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clTeam))

            // teamList is filled only after a section is chosen, so the team picker is refused
            // until a section label exists.
            if (newTaskViewModel.sectionlabel.isEmpty())
                showShortToast("Please select section first")
            else {

                selection = NewTaskSelection.TEAM
                FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragmentNew.newInstance(
                                ae.nornetix.ega.mrak.R.string.team, ae.nornetix.ega.mrak.R.string.team, true, teamList
                        ),
                        true,
                        tag = SelectionFragmentNew.TAG
                )
            }
        }

        view.findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clAssignedTo)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<ConstraintLayout>(ae.nornetix.ega.mrak.R.id.clAssignedTo))

            // The same rule one level down: assignees load only after a team is picked, so this
            // picker waits for a team label.
            if (newTaskViewModel.teamLabel.isEmpty())
                showShortToast("Please select team first")
            else {
                selection = NewTaskSelection.ASSIGNED_TO
                FragmentUtil.addFragment(
                        activity as HomeActivity,
                        SelectionFragmentNew.newInstance(ae.nornetix.ega.mrak.R.string.assigned_to, ae.nornetix.ega.mrak.R.string.assigned_to,true, assignedToList),
                        true,
                        tag = SelectionFragmentNew.TAG
                )
            }
        }

        view.findViewById<CustomEditText>(ae.nornetix.ega.mrak.R.id.etTaskText)?.apply {
            addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Each keystroke stores the trimmed text and re-runs validate(), so the button
                // follows the field live; text made only of spaces, such as "   ", is stored as
                // "".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    newTaskViewModel.taskTextValue = s.toString().trim()
                    view.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.enableButton(newTaskViewModel.validate())
                }
            })
        }

        // Only the label is set here; after this, the enabled state is set by the validate() calls
        // in the text watcher and the selection observers.
        view.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.apply {
            text = getString(ae.nornetix.ega.mrak.R.string.submit_task)
            setOnClickListener {

                callCreateTaskApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the type and section load before the selection observers are attached; every
        // observer uses viewLifecycleOwner, so it is removed when the view is destroyed.
        callGetTaskTypeAndSectionListApi()

        // All four observers subscribe to the same selectedItem; each ignores null and acts only
        // when selection names its own kind, so one pick is handled by one of them.
        taskTypeObservationProcess()
        sectionObservationProcess()
        teamObservationProcess()
        assignedToObservationProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(ae.nornetix.ega.mrak.R.string.new_task)

        // Hides the activity's tab strip each time this screen resumes.
        activity?.findViewById<LinearLayout>(ae.nornetix.ega.mrak.R.id.tabLayout)?.visibility = View.GONE

        homeToolbar.navigationIcon = ContextCompat.getDrawable(
            MRAKApplication.applicationContext(),
            ae.nornetix.ega.mrak.R.drawable.ic_close
        )
    }

    private fun callGetTaskTypeAndSectionListApi() {

        // The submit button also serves as the progress indicator: it shows loading until the
        // response arrives, and hideLoading runs before the result is examined.
        view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.showLoading()

        newTaskViewModel.callGetTaskTypeAndSectionListApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CourtsResponse<TaskTypeAndSectionResponse>>> {
                view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.hideLoading()

                // The anonymous CTResponseSimplifier is built from the Resource and never stored;
                // its data, dataError and apiError overrides hold this screen's handling for the
                // reply.
                object :
                    CTResponseSimplifier<TaskTypeAndSectionResponse>(
                        it
                    ) {
                    override fun data(data: TaskTypeAndSectionResponse) {
                        // Either list may be missing from the response, and a null one leaves the
                        // matching list unchanged; both lists are appended to without being
                        // cleared.
                        data.taskTypes?.let {
                            taskTypeList.addAll(it)
                        }

                        data.taskSections?.let {
                            sectionList.addAll(it)
                        }
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        // Data errors go to the base class's somethingWentWrong, while API errors
                        // show their error text in an alert dialog.
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error)
                    }
                }
            }
        )
    }

    private fun callGetTaskTeamListBySectionApi() {

        view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.showLoading()

        newTaskViewModel.callGetTaskTeamListBySectionApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CourtsResponse<List<Team>>>> {
                view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.hideLoading()

                object : CTResponseSimplifier<List<Team>>(it) {
                    override fun data(data: List<Team>) {
                        // Cleared first, so the picker offers only the teams of the latest section
                        // and none from an earlier one.
                        teamList.clear()
                        teamList.addAll(data)
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error)
                    }
                }
            }
        )
    }

    private fun callGetTaskAssignedToListByTeamApi() {

        view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.showLoading()

        newTaskViewModel.callGetTaskAssignedToListByTeamApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CourtsResponse<List<AssignedTo>>>> {
                view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.hideLoading()

                object : CTResponseSimplifier<List<AssignedTo>>(it) {
                    override fun data(data: List<AssignedTo>) {
                        // The same replace-not-append rule: only the assignees of the latest team
                        // remain.
                        assignedToList.clear()
                        assignedToList.addAll(data)
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error)
                    }
                }
            }
        )
    }

    private fun taskTypeObservationProcess() {
        selectionViewModelNew.selectedItem.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    if (selection == NewTaskSelection.TASK_TYPE) {
                        // Once the item is taken, the shared value is reset to null; the observers
                        // skip null, so this pick is not handled again when LiveData re-delivers
                        // its last value.
                        selectionViewModelNew.selectedItem.removeObservers(this@NewTaskFragment)
                        selectionViewModelNew.selectedItem.value = null
                        // An item of another type is dropped without any message, after the shared
                        // value has already been cleared.
                        if(it is TaskType) {
                            requireView().findViewById<CustomTextView>(R.id.tvTaskType)?.text = it.taskTypeDescription
                            // Prefills the task text from the chosen type; setText fires the text
                            // watcher above, which stores the trimmed text in taskTextValue.
                            requireView().findViewById<CustomEditText>(R.id.etTaskText)?.setText(it.taskText)

                            // taskTypeLabel takes the type's taskText, not its description, while
                            // taskTypeValue takes the type code; null fields become empty strings.
                            newTaskViewModel.taskTypeLabel = it.taskText ?: ""
                            newTaskViewModel.taskTypeValue = it.taskType ?: ""

                            view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.enableButton(newTaskViewModel.validate())
                        }
                    }
                }
            }
        )
    }

    private fun sectionObservationProcess() {
        selectionViewModelNew.selectedItem.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    if (selection == NewTaskSelection.SECTION) {
                        selectionViewModelNew.selectedItem.removeObservers(this@NewTaskFragment)
                        selectionViewModelNew.selectedItem.value = null
                        if(it is TaskSection) {
                            view?.findViewById<CustomTextView>(R.id.tvSection)?.text = it.departmentDescription

                            newTaskViewModel.sectionlabel = it.departmentDescription ?: ""
                            newTaskViewModel.sectionValue = it.department ?: ""

                            // A new section invalidates the team and assignee chosen under the old
                            // one, so both labels and values are blanked before the team list
                            // reloads.
                            view?.findViewById<CustomTextView>(R.id.tvTeam)?.text = ""
                            newTaskViewModel.teamLabel = ""
                            newTaskViewModel.teamValue = ""

                            view?.findViewById<CustomTextView>(R.id.tvAssignedTo)?.text = ""
                            newTaskViewModel.assignedToLabel = ""
                            newTaskViewModel.assignedToValue = ""

                            view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.enableButton(newTaskViewModel.validate())

                            // Fetches the teams of the new section; the reply refills teamList in
                            // the observer of callGetTaskTeamListBySectionApi.
                            callGetTaskTeamListBySectionApi()
                        }
                    }
                }
            }
        )
    }

    private fun teamObservationProcess() {
        selectionViewModelNew.selectedItem.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    if (selection == NewTaskSelection.TEAM) {
                        selectionViewModelNew.selectedItem.removeObservers(this@NewTaskFragment)
                        selectionViewModelNew.selectedItem.value = null
                        if(it is Team) {
                            view?.findViewById<CustomTextView>(R.id.tvTeam)?.text = it.teamDescription

                            newTaskViewModel.teamLabel = it.teamDescription ?: ""
                            newTaskViewModel.teamValue = it.team ?: ""

                            // Picking a team clears only the assignee, the one field below it in
                            // the chain, and then loads that team's assignees.
                            view?.findViewById<CustomTextView>(R.id.tvAssignedTo)?.text = ""
                            newTaskViewModel.assignedToLabel = ""
                            newTaskViewModel.assignedToValue = ""

                            view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.enableButton(newTaskViewModel.validate())

                            callGetTaskAssignedToListByTeamApi()
                        }
                    }
                }
            }
        )
    }

    private fun assignedToObservationProcess() {
        selectionViewModelNew.selectedItem.observe(
            viewLifecycleOwner,
            Observer {
                it?.let {
                    if (selection == NewTaskSelection.ASSIGNED_TO) {
                        selectionViewModelNew.selectedItem.removeObservers(this@NewTaskFragment)
                        selectionViewModelNew.selectedItem.value = null
                        if(it is AssignedTo) {
                            view?.findViewById<CustomTextView>(R.id.tvAssignedTo)?.text = it.assignToName

                            // The name becomes the label and assignToID the value; a null field
                            // becomes an empty string.
                            newTaskViewModel.assignedToLabel = it.assignToName ?: ""
                            newTaskViewModel.assignedToValue = it.assignToID ?: ""

                            view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.enableButton(newTaskViewModel.validate())
                        }
                    }
                }
            }
        )
    }

    private fun callCreateTaskApi() {

        view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.showLoading()

        newTaskViewModel.callCreateTaskApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CourtsResponse<TaskFollowUpDetail>>> {
                view?.findViewById<SubmitButton>(ae.nornetix.ega.mrak.R.id.btnSubmit)?.hideLoading()

                object : CTResponseSimplifier<TaskFollowUpDetail>(it) {

                    // The returned TaskFollowUpDetail is not read; any successful reply moves to
                    // the confirmation screen, whose close actions pop four back-stack entries.
                    override fun data(data: TaskFollowUpDetail) {
                        FragmentUtil.replaceFragment(
                                (activity as AppCompatActivity),
                                NewTaskConfirmationFragment.newInstance(),
                                true,
                                "slide_up_down",
                                NewTaskConfirmationFragment.TAG
                        )
                    }

                    override fun dataError(responseCode: Int, error: String?) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(mContext, error)
                    }
                }
            }
        )
    }

    companion object {
        val TAG: String = NewTaskFragment::class.java.simpleName
        /**
         * Stores the request id under the key that onCreate reads; a fragment built without this
         * has no argument, and requestIdArg stays an empty string.
         */
        fun newInstance(requestId: String): NewTaskFragment{
            val fragment = NewTaskFragment()
            fragment.arguments = bundleOf("arg_request_id" to requestId)
            return fragment
        }
    }
}
