/*
 * Shows the tasks that belong to one request, whose id and status arrive as fragment arguments,
 * and loads them through a view model shared with the hosting activity. onCreate copies the
 * request id into the view model, onViewCreated sets up the fixed parts of the layout, and
 * onActivityCreated attaches the adapter and starts the fetch. Each fetch result goes into
 * taskList, which the adapter holds by reference, so the list is cleared and refilled in place
 * before the adapter is notified. Four helpers switch between the loading, empty, error and
 * content states by toggling three overlay layouts.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.CTTask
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
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle key for the request id, which onCreate copies into the shared view model.
 */
private const val ARG_REQUEST_ID = "arg_request_id"

/**
 * Bundle key for the request status, used only in onViewCreated to decide whether the new-task
 * button shows.
 */
private const val ARG_REQUEST_STATUS = "arg_request_status"

class CTTaskFragment : BaseFragment() {

    companion object {
        val TAG: String = CTTaskFragment::class.java.simpleName
        fun newInstance(requestId: String, requestStatus: String): CTTaskFragment {
            return CTTaskFragment().apply {
                arguments = bundleOf(
                    ARG_REQUEST_ID to requestId,
                    ARG_REQUEST_STATUS to requestStatus
                )
            }
        }
    }

    private lateinit var taskAdapter: CTTaskAdapter
    /**
     * Koin's sharedViewModel takes it from the activity's scope, so requestIdArg and taskCount
     * outlive this fragment's view.
     */
    private val taskViewModel: CTTaskViewModel by sharedViewModel()
    /**
     * The adapter keeps this same list object, so it must be changed in place and never
     * reassigned, or the adapter would show stale data.
     */
    private val taskList = arrayListOf<CTTask>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string rather than null.
        taskViewModel.requestIdArg = arguments?.getString(ARG_REQUEST_ID) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The task layout is inflated into the base fragment's contentContainer, and the base view
        // is what gets returned.
        inflater.inflate(R.layout.fragment_ct_task, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.empty_ct_task)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility =
            View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvTask)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            // The button is visible only when the status equals "7"; any other value, or a missing
            // status (orEmpty gives ""), removes it with GONE.
            visibility = if (arguments?.getString(ARG_REQUEST_STATUS).orEmpty() == "7") {
                View.VISIBLE
            } else {
                View.GONE
            }
            enableButton(true)
            setText(getString(R.string.new_task))
            setOnClickListener {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    NewTaskFragment.newInstance(taskViewModel.requestIdArg),
                    true,
                    "slide_up_down",
                    NewTaskFragment.TAG
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the list still holds data from an earlier view, content is shown at once, but the
        // fetch below switches straight back to the loading layout until the new result arrives.
        if (taskList.isNotEmpty()) showContentView()
        adapterProcess()
        callGetTasksListByRequestApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.ct_tasks)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun adapterProcess() {
        // The adapter is built once per fragment instance and reattached to each new RecyclerView;
        // a click opens the detail screen with the task's id, or an empty string when the id is
        // null.
        if (!this::taskAdapter.isInitialized) {
            taskAdapter = CTTaskAdapter(mContext, taskList) { task ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CTTaskDetailFragment.newInstance(task.taskID ?: ""),
                    true,
                    "slide_up_down",
                    CTTaskDetailFragment.TAG
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvTask)?.adapter =
            taskAdapter
    }

    private fun callGetTasksListByRequestApi() {
        showLoadingView()
        // Observing with viewLifecycleOwner ties the observer to this view, so it stops receiving
        // results once the view is destroyed.
        taskViewModel.callGetTasksListByRequestApi().observe(viewLifecycleOwner, Observer {
            object : CTResponseSimplifier<List<CTTask>>(it) {
                override fun data(data: List<CTTask>) {
                    taskList.clear()
                    taskList.addAll(data)
                    // An empty result shows the empty layout and leaves taskCount at its previous
                    // value, since taskCount is only set when tasks exist.
                    if (taskList.isEmpty()) {
                        showEmptyView()
                        taskAdapter.notifyDataSetChanged()
                    } else {
                        showContentView()
                        taskViewModel.taskCount = taskList.size
                        taskAdapter.notifyDataSetChanged()
                    }
                }

                /**
                 * A data error only shows the error layout; an API error below also shows the
                 * message in an alert.
                 */
                override fun dataError(errorCode: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }

    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    /**
     * Only the three overlays are hidden here; the list stays visible because it is never toggled.
     */
    fun showContentView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }
}
