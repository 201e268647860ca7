/*
 * Loads a task follow-up list into a RecyclerView and switches between loading, empty, error and
 * content layouts as the request progresses. onActivityCreated binds the adapter to the fragment's
 * own list and calls the API only while that list is empty, so a recreated view reuses rows
 * already fetched. Tapping a row replaces this screen with the detail fragment for that task's id.
 * The options menu shows and toggles a favorite under the fixed service code "CTS011" through a
 * favorites view model shared with the activity.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUp
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.observe

import kotlinx.android.synthetic.main.fragment_task_follow_up.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TaskFollowUpFragment : BaseFragment() {

    companion object {
        val TAG = TaskFollowUpFragment::class.java.simpleName
        fun newInstance() = TaskFollowUpFragment()
    }

    /**
     * Resolved lazily on first use; Koin's getViewModel scopes it to this fragment.
     */
    private val taskFollowUpViewModel by lazy { getViewModel<TaskFollowUpViewModel>() }

    /**
     * Scoped to the hosting activity so favorite state is shared across its screens; the cast
     * fails if the fragment is detached, so touch it only while attached.
     */
    private val favoritesViewModel by lazy { getSharedViewModel<FavoritesViewModel>(from = { activity as ViewModelStoreOwner }) }

    private var taskFollowUpAdapter: TaskFollowUpAdapter? = null
    /**
     * Outlives the fragment's view, and the adapter holds this same object, so it is filled in
     * place and never reassigned.
     */
    val taskFollowUpList = ArrayList<TaskFollowUp>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates this layout into the base fragment's contentContainer and returns the base
        // view, so the base layout wraps this screen's content.
        inflater.inflate(R.layout.fragment_task_follow_up, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvText?.text = getString(R.string.empty_task_follow_up)
        btnViewServices?.visibility = View.INVISIBLE
        // Runs on every view creation, adding the margin decoration to the newly inflated
        // RecyclerView.
        rvFollowUp?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // An empty list means nothing has been loaded, or the last load returned no rows, so fetch
        // again; otherwise show the kept rows.
        if (taskFollowUpList.isEmpty())
            callGetTaskListApi()
        else
            showContentView()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.tasks_follow_up)
        // The activity's tab layout is shown again on every resume.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)
        // Favorites are only offered to signed-in users who are neither guests nor TARRISH users
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {
            menuItem.isVisible = false
            return
        }
        menuItem.isVisible = true
        // Passes the user id, or an empty string when absent, with the service code and the menu
        // item.
        FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId.orEmpty(),
                "CTS011",
                menuItem
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_favorites) {
            FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId.orEmpty(),
                    "CTS011",
                    item
            )
            // Returning true marks the favorites click as handled.
            true
        } else
            super.onOptionsItemSelected(item)
    }

    private fun adapterProcess() {
        // Built only once so it keeps pointing at taskFollowUpList, but attached again on every
        // call because a recreated view has a new RecyclerView.
        if (taskFollowUpAdapter == null) {
            taskFollowUpAdapter = TaskFollowUpAdapter(
                    mContext,
                    taskFollowUpList
            ) {
                FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        TaskFollowUpDetailFragment.newInstance(
                                it.taskId ?: ""
                        ),
                        true,
                        "slide_up_down",
                        TaskFollowUpDetailFragment.TAG
                )
            }
        }
        rvFollowUp?.adapter = taskFollowUpAdapter
    }


    private fun callGetTaskListApi() {
        showLoadingView()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        taskFollowUpViewModel.callGetTaskListApi().observe(viewLifecycleOwner) { resource ->
            object : CTResponseSimplifier<List<TaskFollowUp>>(resource) {
                override fun data(data: List<TaskFollowUp>) {
                    // Appends rather than replaces; this path runs only when the list started
                    // empty, so rows are not duplicated. Example: three tasks give a list of three
                    // and the content view; none gives the empty view.
                    taskFollowUpList.addAll(data)
                    if (taskFollowUpList.isEmpty()) {
                        showEmptyView()
                    } else {
                        showContentView()
                        taskFollowUpAdapter?.notifyDataSetChanged()
                    }
                }

                // The error code is ignored; unlike apiError, no dialog is shown.
                override fun dataError(errorCode: Int, error: String?) {
                    showErrorView()
                }

                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(
                            mContext,
                            error
                    )
                }
            }
        }
    }

    private fun showLoadingView() {
        loadingLayout?.visibility = View.VISIBLE
        llSomethingWentWrong?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
    }

    /**
     * Hiding all three overlays leaves the RecyclerView as the visible content.
     */
    fun showContentView() {
        loadingLayout?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
    }

    fun showEmptyView() {
        layoutEmpty?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        llSomethingWentWrong?.visibility = View.GONE
    }

    fun showErrorView() {
        llSomethingWentWrong?.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        layoutEmpty?.visibility = View.GONE
    }

}
