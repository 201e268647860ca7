/*
 * Hosts a searchable list of SelectionItem choices, hands the chosen item back through a view
 * model shared across the activity, and then closes itself. newInstance packs the title, search
 * hint, search-icon flag and list into arguments, and onCreate reads them back. onCreateView
 * inflates the layout into the base fragment's content area, and onActivityCreated then builds the
 * adapter once that view exists. Text typed into the options-menu search field goes to the
 * adapter's filter.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = SelectionFragment::class.java.simpleName
        private const val KEY_TITLE = "key_title"
        private const val KEY_TITLE_HINT = "key_title_hint"
        private const val KEY_SHOW_SEARCH_ICON = "key_show_search"
        private const val KEY_LIST = "key_list"

        fun newInstance(
            title: Int = 0,
            titleHint: Int = 0,
            showSearchIcon: Boolean = true,
            showListServiceType: ArrayList<SelectionItem> = arrayListOf()
        ): SelectionFragment {
            val fragment = SelectionFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt(KEY_TITLE, title)
            fragment.arguments?.putInt(KEY_TITLE_HINT, titleHint)
            fragment.arguments?.putBoolean(KEY_SHOW_SEARCH_ICON, showSearchIcon)
            fragment.arguments?.putParcelableArrayList(KEY_LIST, showListServiceType)
            return fragment
        }
    }

    private var titleResId: Int = 0
    private var titleHintResId: Int = 0
    private var showSearchIcon: Boolean = true
    private var selectionList: ArrayList<SelectionItem> = arrayListOf()
    private lateinit var selectionAdapter: SelectionAdapter
    /**
     * Koin's sharedViewModel scopes this instance to the activity, so other fragments in that
     * activity see the same selectedItem.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the search item would never be
        // wired.
        setHasOptionsMenu(true)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is the one returned; the selection layout is attached inside
        // its contentContainer.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_selection,
            this.contentContainer,
            true
        )
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(titleResId)
        // Hides the activity's tab bar while this screen is shown; if no view with that id exists,
        // the safe calls do nothing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem: MenuItem = menu.findItem(R.id.action_search)
        menuItem.isVisible = showSearchIcon
        val searchManager =
            (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menuItem.actionView as SearchView
        // A zero hint id (the newInstance default) is not a valid resource id, so no hint is set
        // in that case.
        if (titleHintResId != 0) searchView.queryHint = resources.getString(titleHintResId)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                // On submit the SearchView is iconified and the action view collapsed, while the
                // list stays filtered by the submitted text.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }

                selectionAdapter.filter.filter(s)
                menuItem.collapseActionView()
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Filtering runs on every text change, so the list narrows as the user types.
                selectionAdapter.filter.filter(s)
                return false
            }


        })
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun fetchBundle(arguments: Bundle?) {
        this.titleResId = arguments?.getInt(KEY_TITLE) ?: 0
        this.titleHintResId = arguments?.getInt(KEY_TITLE_HINT) ?: 0
        // With no arguments at all, the search icon defaults to hidden, whereas newInstance
        // defaults to shown.
        this.showSearchIcon = arguments?.getBoolean(KEY_SHOW_SEARCH_ICON) ?: false
        // A missing list throws NullPointerException during onCreate; newInstance always stores a
        // list, which is empty by default.
        this.selectionList = arguments?.getParcelableArrayList(KEY_LIST) ?: throw NullPointerException()
    }

    private fun adapterProcess() {
        // The same list is passed as both constructor lists. A tapped item is stored in the shared
        // view model, and the back stack is popped to return to the previous screen.
        selectionAdapter = SelectionAdapter(mContext, selectionList, selectionList) { it ->
            selectionViewModel.selectedItem.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        // view!! depends on onActivityCreated running after onCreateView has returned a view.
        view!!.findViewById<RecyclerView>(R.id.rvSelections)?.adapter = selectionAdapter
    }
}
