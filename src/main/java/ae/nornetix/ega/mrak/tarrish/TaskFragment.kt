/*
 * Shows a paged list of tasks from a server, where the fragment's title (inbox, approvals or sent
 * items) picks the server mode and decides whether the manager username is sent. Tab selection,
 * search submission, filter changes and scrolling to the end all lead to callGetItemsApi. That
 * method serializes an InboxRequest built from the shared filter, selectedTabPosition and
 * startOffset, then observes the result, appends it to tasksList and switches between loading,
 * content, empty and error views. Tapping a row opens TaskDetailFragment, and tapping its star
 * calls the favorite API and flips the star locally. A pending push notification opens its detail
 * page on resume.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.EndlessRecyclerViewScrollListener
import ae.nornetix.ega.mrak.helpers.PushNotificationManager
import ae.nornetix.ega.mrak.helpers.TarrishLogoutHelper
import ae.nornetix.ega.mrak.network.request.tarrish.FavoriteRequest
import ae.nornetix.ega.mrak.network.request.tarrish.InboxRequest
import ae.nornetix.ega.mrak.network.responses.tarrish.Task
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskResponse
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaskFragment : BaseFragment() {

    private var filterMenuItem: MenuItem? = null

    private lateinit var tlTabs: TabLayout
    /**
     * The backing list handed to TaskAdapter when the adapter is built. Every fresh load clears it
     * before the request, so items pile up only across scroll-paging calls.
     */
    private val tasksList = arrayListOf<Task>()

    private val taskViewModel by viewModel<TaskViewModel>()
    private val tarrishViewModel by viewModel<TarrishViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is compared against localized resource strings throughout to choose the server
        // mode, the request fields and the favorite type. A title matching none of them gives an
        // empty mode and favoriteType 0.
        title = arguments?.getString(KEY_TITLE)
        managerUsername = arguments?.getString(KEY_MANAGER_USERNAME)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the task layout into BaseFragment's contentContainer with attachToRoot true, so
        // the base view returned above already holds it.
        inflater.inflate(R.layout.fragment_task, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tlTabs = view.findViewById(R.id.tlTabs)
        initTabs()
        // Only non-sent-items screens force the tabs visible; for Sent Items they keep the
        // visibility given by the layout.
        if (title != getString(R.string.sent_items)) {
            tlTabs.visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts a recreated view with an empty list. No fetch happens here; the first load comes
        // from the tab selection in onResume.
        tasksList.clear()
        taskAdapterProcess()

    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(title ?: "")

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE

        // If the stored tab is already selected, TabLayout reports a reselection instead of a
        // selection, which is why onTabReselected also has to be able to load.
        tlTabs.getTabAt(selectedTabPosition)?.select()
        pushNotificationProcess()
    }

    private fun pushNotificationProcess() {
        // The static flag is cleared right after navigating, so a notification opens its detail
        // page once. The detail page gets the notification's wobNo, an empty docId and a date that
        // falls back to 0.
        if (PushNotificationManager.isFromPushNotification) {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TaskDetailFragment.newInstance(
                    title,
                    PushNotificationManager.pushNotification?.wobNo,
                    "",
                    PushNotificationManager.pushNotification?.date ?: 0L
                ),
                addToBackStack = true,
                tag = TaskDetailFragment.TAG
            )
            PushNotificationManager.isFromPushNotification = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem = menu.findItem(R.id.action_search)
        menuItem.isVisible = true
        searchProcess(menuItem)

        filterMenuItem = menu.findItem(R.id.attractions_filter)
        filterMenuItem?.isVisible = true
        filterProcess(filterMenuItem)

        val settingMenu = menu.findItem(R.id.action_settings)
        settingMenu.isVisible = true
        // Opens the settings screen on the back stack; returning true marks the click as consumed.
        settingMenu.setOnMenuItemClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TarrishSettingFragment(),
                addToBackStack = true,
                tag = TarrishSettingFragment.TAG
            )
            return@setOnMenuItemClickListener true
        }
    }

    private fun initTabs() {
        tlTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Covers the first display: tab 0 is selected by default, so select() in onResume
                // only reselects it and onTabSelected never runs. With the list still empty, this
                // branch performs the initial load. Reselecting tab 0 once it holds data does
                // nothing, and other tabs are ignored.
                if ((tab?.position ?: 0) == 0) {
                    if (tasksList.isEmpty()) {
                        startOffset = 0
                        tasksList.clear()
                        showLoadingView()
                        callGetItemsApi()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // All three branches reset and reload the same way; the tab only matters through
                // selectedTabPosition, which prepareInboxRequest sends as messageType.
                selectedTabPosition = tab?.position ?: 0
                when (tab?.position ?: 0) {
                    0 -> {
                        startOffset = 0
                        tasksList.clear()
                        showLoadingView()
                        callGetItemsApi()
                    }
                    1 -> {
                        startOffset = 0
                        tasksList.clear()
                        showLoadingView()
                        callGetItemsApi()
                    }
                    2 -> {
                        startOffset = 0
                        tasksList.clear()
                        showLoadingView()
                        callGetItemsApi()
                    }
                }
            }
        })
    }


    private fun searchProcess(searchItem: MenuItem?) {
        if (searchItem != null) {
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchView.clearFocus()
                    // Only a submitted query reloads the list; text changes do not. Returning
                    // false leaves SearchView's default submit handling in place.
                    filter.searchFilter = query ?: ""
                    applyFilterProcess()
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    return false
                }
            })
            searchItem.setOnActionExpandListener(object: MenuItem.OnActionExpandListener{
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Collapsing the search field clears the query and reloads the unfiltered
                    // list. Returning true allows the collapse.
                    filter.searchFilter = ""
                    applyFilterProcess()
                    return true
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

            })
        }
    }

    private fun callGetItemsApi() {
        // Tabs stay disabled until the observer below receives a response, so switching tabs
        // cannot start overlapping loads. The title picks the server mode, and any other title
        // sends an empty mode.
        enableDisableTabs(false)
        val mode = when (title) {
            getString(R.string.inbox) -> "getInboxItems"
            getString(R.string.approvals) -> "getInboxApprovalItems"
            getString(R.string.sent_items) -> "getSentItems"
            else -> ""
        }
        // The LiveData is observed with the view's lifecycle owner, so the callback is tied to the
        // current view. Each call registers a new observer on the LiveData that call returns.
        taskViewModel.callGetItemsApi(mode, prepareInboxRequest())
            .observe(viewLifecycleOwner, Observer { response ->
                enableDisableTabs(true)
                // Hides the load-more spinner that onLoadMore shows before a paging request.
                requireView().findViewById<View>(R.id.pbLoadMore)?.visibility = View.GONE
                apiResponseProcess(response)
            })
    }

    private fun enableDisableTabs(isEnabled: Boolean) {
        for (i in 0 until tlTabs.tabCount) {
            tlTabs.getTabAt(i)?.view?.isEnabled = isEnabled
        }
    }

    private fun apiResponseProcess(taskResponse: TaskResponse?) {
        // A null response shows the error view. Any non-null response goes to the logout helper
        // and then updates the list, whatever its status.
        taskResponse?.let {
            // A missing status is passed on as 0; TarrishLogoutHelper decides what each code
            // means.
            tarrishForceLogoutProcess(taskResponse.responseMessage?.status ?: 0)
            updateUIProcess(taskResponse)
        } ?: kotlin.run {
            showErrorView()
        }
    }

    private fun tarrishForceLogoutProcess(authenticationCode: Int) {
        TarrishLogoutHelper(mContext, this, tarrishViewModel)
            .logoutTarrishServerSession(authenticationCode)
    }

    private fun prepareInboxRequest(): String {
        val request = InboxRequest()
        // The assistant username is sent only for inbox and approvals; sent items leave it unset.
        if (title == getString(R.string.inbox) || title == getString(R.string.approvals)) {
            request.assistantUserName = managerUsername
        }
        request.userName = getUser()?.userName
        request.password = getUser()?.passwordRSAEnc
        request.locale = LanguageUtil.getLanguage()
        request.searchFilter = filter.searchFilter
        request.outOfOffice = filter.selectedInboxMessageValue
        request.correspType = filter.selectedMessageTypeValue
        request.messageType = selectedTabPosition
        // The date is sent only when year, month and day are all positive. The parts are joined
        // without padding, so month 3 and day 5 end in "-3-5".
        if (filter.selectedYear > 0 && filter.selectedMonthOfYear > 0 && filter.selectedDayOfMonth > 0) {
            request.receiveDate =
                "${filter.selectedYear}-${filter.selectedMonthOfYear}-${filter.selectedDayOfMonth}"
        }
        request.sortOrder = filter.selectedPriorityValue
        request.startOffset = startOffset
        // The request body is a one-element JSON array: the serialized object wrapped in square
        // brackets.
        val json = Gson().toJson(request)
        val finalJson = StringBuilder("")
        finalJson.append("[")
        finalJson.append(json)
        finalJson.append("]")
        return finalJson.toString()
    }

    /**
     * Hides the list, error and empty views while a fresh load runs.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.GONE
    }

    private fun updateUIProcess(taskResponse: TaskResponse) {
        taskResponse.wiPagedWrapper?.items?.let {
            // Emptiness is checked after appending, so an empty page during scroll paging keeps
            // the content view. For example, 20 loaded items plus an empty page leaves size 20 and
            // shows content, not the empty view.
            tasksList.addAll(it)
            if (tasksList.isEmpty()) {
                showEmptyView()
            } else {
                showContentView()
                taskAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun showContentView() {
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.GONE
    }
    /**
     * Built once and reused when the view is recreated, so later creations only reattach it to the
     * new RecyclerView.
     */
    private var taskAdapter: TaskAdapter? = null
    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }

    private fun taskAdapterProcess() {
        // The endless-scroll listener below is tied to this layout manager, so each time the
        // adapter is attached they are set up together.
        val layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.layoutManager = layoutManager
        if (taskAdapter == null) {
            taskAdapter =
                TaskAdapter(mContext, title ?: "", tasksList) { view: View, task: Task ->
                    taskSelectionProcess(
                        view,
                        task
                    )
                }
        }
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.adapter = taskAdapter

        requireView().findViewById<RecyclerView>(R.id.rvTasks)
            ?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // The next offset is the current list size plus one; with 20 items loaded, the
                    // next request asks from offset 21.
                    startOffset = tasksList.size + 1
                    requireView().findViewById<View>(R.id.pbLoadMore)?.visibility = View.VISIBLE
                    callGetItemsApi()
                }

            })
    }

    private fun taskSelectionProcess(view: View, task: Task) {
        when (view.id) {
            // A click on the star view toggles the favorite. Any other view opens the task's
            // detail page with its wobNo, docId and sentDate.
            R.id.ivStar -> callSetFavoriteApi(view, task)
            else -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                TaskDetailFragment.newInstance(
                    title,
                    task.wobNo,
                    task.docId,
                    task.sentDate
                ),
                addToBackStack = true,
                tag = TaskDetailFragment.TAG
            )
        }
    }

    private fun callSetFavoriteApi(view: View, task: Task) {
        taskViewModel.callSetFavoriteApi(prepareFavoriteRequest(task))
            .observe(viewLifecycleOwner, Observer { response ->
                response?.let {
                    tarrishForceLogoutProcess(response.responseMessage?.status ?: 0)
                    // The local flag flips on any non-null response, whatever its status. The
                    // request already asked for the negated value, so the star shows the state
                    // that was requested.
                    task.isFavorite = !task.isFavorite
                    if (task.isFavorite) {
                        view.findViewById<AppCompatImageView>(R.id.ivStar)
                            .setImageResource(R.drawable.ic_star_selected)
                    } else {
                        view.findViewById<AppCompatImageView>(R.id.ivStar)
                            .setImageResource(R.drawable.ic_star_unselected)
                    }
                } ?: kotlin.run {
                    somethingWentWrong()
                }
            })
    }

    /**
     * Builds the favorite request in the same one-element JSON array form as the inbox request.
     */
    private fun prepareFavoriteRequest(task: Task): String {
        val request = FavoriteRequest()
        if (title == getString(R.string.inbox) || title == getString(R.string.approvals)) {
            request.assistantUserName = managerUsername
        }
        request.userName = getUser()?.userName
        request.password = getUser()?.passwordRSAEnc
        request.logId = task.logId
        // Sends the target state, which is the opposite of the task's current flag.
        request.isFavorite = !task.isFavorite
        // Favorite type is 1 for inbox and approvals, 2 for sent items and 0 for any other title.
        if (title == getString(R.string.inbox) || title == getString(R.string.approvals)) {
            request.favoriteType = 1
        } else if (title == getString(R.string.sent_items)) {
            request.favoriteType = 2
        } else {
            request.favoriteType = 0
        }
        request.locale = LanguageUtil.getLanguage()
        val json = Gson().toJson(request)
        val finalJson = StringBuilder("")
        finalJson.append("[")
        finalJson.append(json)
        finalJson.append("]")
        return finalJson.toString()
    }

    /**
     * Shows the error view over the list and loading views after a null inbox response.
     */
    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvTasks)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
    }

    /**
     * One filter object holds both the search text and the dialog's choices. prepareInboxRequest
     * reads it on every load, and it is handed to FilterDialogFragment when that dialog opens.
     */
    var filter = Filter()

    private fun filterProcess(filterMenuItem: MenuItem?) {
        if (filter.isFilterApplied) {
            // Restores the highlighted icon when the menu is rebuilt while a filter is active.
            filterMenuItem?.setIcon(R.drawable.ic_filter_selected_android)
        }
        filterMenuItem?.setOnMenuItemClickListener {
            val dialog = FilterDialogFragment.newInstance(filter)
            // When the dialog reports a change, the list is reloaded from the first page with the
            // current filter.
            dialog.onFilterListener {
                applyFilterProcess()
            }
            dialog.show(activity?.supportFragmentManager!!, FilterDialogFragment.TAG)
            return@setOnMenuItemClickListener true
        }
    }

    fun applyFilterProcess() {
        if (filter.searchFilter.isNotEmpty() && !filter.isFilterApplied){
            filterMenuItem?.setIcon(R.drawable.ic_filter_android)
        }
        // The icon follows isFilterApplied: highlighted when a filter is active, plain otherwise.
        if (filter.isFilterApplied) {
            filterMenuItem?.setIcon(R.drawable.ic_filter_selected_android)
        } else {
            filterMenuItem?.setIcon(R.drawable.ic_filter_android)
        }
        // Every filter or search change restarts paging from offset 0 with an empty list before
        // fetching.
        startOffset = 0
        tasksList.clear()
        showLoadingView()
        callGetItemsApi()
    }

    /**
     * The manager username comes from the arguments and is sent as assistantUserName for inbox and
     * approvals.
     */
    private var managerUsername: String? = ""
    /**
     * The offset sent with the next request: 0 on any fresh load, and list size plus one when
     * paging.
     */
    private var startOffset = 0
    private var title: String? = ""
    /**
     * Kept across view recreation so onResume can reselect the same tab, and sent as messageType.
     */
    private var selectedTabPosition = 0

    companion object {

        val TAG: String = TaskFragment::class.java.simpleName
        private const val KEY_TITLE = "key_title"
        private const val KEY_MANAGER_USERNAME = "key_manager_username"

        /**
         * Stores the title and manager username in the arguments, which onCreate reads back, so
         * they are available again when the fragment is recreated.
         */
        fun newInstance(title: String, managerUsername: String? = ""): TaskFragment {
            val fragment = TaskFragment()
            fragment.arguments = bundleOf(
                KEY_TITLE to title,
                KEY_MANAGER_USERNAME to managerUsername
            )
            return fragment
        }
    }
}
