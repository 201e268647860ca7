/*
 * Shows the details of one follow-up task, identified by a task id passed in through newInstance.
 * onCreate copies that id into the view model, onActivityCreated starts the fetch, and the
 * observed result switches the screen between its loading, content and error panels. On success
 * the response's requestID is stored so the "view request" link can open
 * PendingRequestDetailsFragment, and updateUI fills each labelled row or hides it when its value
 * is empty. The panel and row methods call requireView, so they only work once the view exists.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUpDetail
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TaskFollowUpDetailFragment : BaseFragment() {

    companion object {
        val TAG: String = TaskFollowUpDetailFragment::class.java.simpleName
        /**
         * The id goes into the arguments bundle rather than a field, so it is still there when the
         * system recreates the fragment, and onCreate reads it back from there.
         */
        fun newInstance(taskId: String) = TaskFollowUpDetailFragment().apply {
            arguments = bundleOf(
                ARG_TASK_ID to taskId
            )
        }
    }

    /**
     * Lazy, so the Koin view model is first resolved in onCreate rather than when the fragment
     * object is built.
     */
    private val taskFollowUpDetailViewModel: TaskFollowUpDetailViewModel by lazy {
        getViewModel<TaskFollowUpDetailViewModel>()
    }

    /**
     * Stays empty until a successful response arrives; the click handler in onViewCreated uses
     * that emptiness to choose between navigating and comingSoon.
     */
    internal var requestId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes an empty string instead of null, and updateUI then hides the
        // task-number row.
        taskFollowUpDetailViewModel.taskIdArg = arguments?.getString(ARG_TASK_ID).orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class supplies the outer frame; this screen's layout is attached inside its
        // content container, and the base view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_task_follow_up_detail, getContentContainer(), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping before the data loads, or when the server sent no requestID, falls through to
        // comingSoon.
        view.findViewById<CustomTextView>(R.id.tvViewRequest)?.setOnClickListener {
            if (requestId.isNotEmpty()) {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, PendingRequestDetailsFragment.newInstance(
                        requestId = requestId
                    ), true, tag = PendingRequestDetailsFragment.TAG
                )
            } else {
                comingSoon()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fetch starts only after the view exists, because showLoadingView needs requireView
        // and the observer is bound to viewLifecycleOwner.
        callGetTaskDetailsApi()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the title, the hidden tab bar and the close icon are set
        // again when the user comes back from the pending-request screen on the back stack.
        toolbarProcess(R.string.task_details)

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        homeToolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                MRAKApplication.applicationContext(), R.drawable.ic_close
            )
        )
    }

    private fun callGetTaskDetailsApi() {
        showLoadingView()

        // The observer is tied to the view lifecycle, so it is dropped when the view is destroyed,
        // and each call adds a new one.
        taskFollowUpDetailViewModel.callGetTaskDetailsApi().observe(viewLifecycleOwner, Observer {
            // Each emitted value is wrapped in an anonymous CTResponseSimplifier whose overrides
            // handle success, a data error and an API error; the object itself is not kept.
            object : CTResponseSimplifier<TaskFollowUpDetail>(it) {
                override fun data(data: TaskFollowUpDetail) {
                    // A null requestID is stored as an empty string, so the link falls back to
                    // comingSoon. It is set before the UI is updated.
                    requestId = data.requestID ?: ""
                    showContentView()
                    updateUI(data)
                }

                /**
                 * A data error only swaps in the error panel. An API error below also shows its
                 * message in an alert dialog.
                 */
                override fun dataError(responseCode: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }

    /**
     * The three panels are exclusive: each show method makes one visible and hides the other two.
     * The safe calls skip any view id missing from the layout.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }

    internal fun updateUI(taskFollowUpDetail: TaskFollowUpDetail) {
        // Every row follows the same rule: a null or empty value hides the row's container,
        // otherwise the text is set. Rows are only ever hidden here, so a shown row keeps the
        // visibility it has in the layout.
        if (taskFollowUpDetail.taskResult.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clTaskRes)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTaskRes)?.text =
                taskFollowUpDetail.taskResult
        }

        if (taskFollowUpDetail.rejectionReason.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clRejectionReason)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvRejectionReason)?.text =
                taskFollowUpDetail.rejectionReason
        }

        // The task number comes from the fragment argument held by the view model, not from the
        // response.
        if (taskFollowUpDetailViewModel.taskIdArg.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clTaskNo)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTaskNo)?.text =
                taskFollowUpDetailViewModel.taskIdArg
        }

        if (taskFollowUpDetail.taskText.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clTaskText)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTaskText)?.text =
                taskFollowUpDetail.taskText
        }

        if (taskFollowUpDetail.taskTypeDescription.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clTaskType)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTaskType)?.text =
                taskFollowUpDetail.taskTypeDescription
        }

        if (taskFollowUpDetail.taskStatusText.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clStatus)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvStatus)?.text =
                taskFollowUpDetail.taskStatusText
        }

        // Checked with isEmpty instead of isNullOrEmpty, so this field is a non-null string.
        if (taskFollowUpDetail.file.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clFile)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvFile)?.text =
                taskFollowUpDetail.file
        }

        // The creator's name is the value shown in the judge row.
        if (taskFollowUpDetail.createdByName.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clJudge)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvJudge)?.text =
                taskFollowUpDetail.createdByName
        }

        if (taskFollowUpDetail.departmentDescription.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clDept)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvDept)?.text =
                taskFollowUpDetail.departmentDescription
        }

        if (taskFollowUpDetail.teamDescription.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clTeam)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvTeam)?.text =
                taskFollowUpDetail.teamDescription
        }

        if (taskFollowUpDetail.assignToName.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clAssignedTo)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAssignedTo)?.text =
                taskFollowUpDetail.assignToName
        }

        // The assigning date arrives as digits in year, month, day order (yyyyMMdd) and is shown
        // reordered as day/month/year with slashes.
        if (taskFollowUpDetail.assigningDate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clAssignDate)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvAssignDate)?.text =
                DateAndTimeUtilKT.changeFormat(
                    taskFollowUpDetail.assigningDate,
                    "yyyyMMdd",
                    "dd/MM/yyyy"
                )
        }
    }
}

/**
 * Kept private at file level so newInstance and onCreate share one key for writing and reading the
 * task id.
 */
private const val ARG_TASK_ID = "arg_task_id"
