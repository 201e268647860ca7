/*
 * A generic list-picker screen. newInstance packs a title, a search hint, a search-icon flag and a
 * list of Parcelable items into the fragment arguments, and onCreate unpacks them.
 * onActivityCreated builds the adapter over that list, and the toolbar SearchView passes query
 * text to the adapter's filter. Tapping an item stores it in an activity-scoped
 * SelectionViewModelNew and pops the back stack, so whoever opened the screen reads the choice
 * from that shared view model. Items are expected to implement Selectable, because the click
 * handler casts each tapped item to it.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectionFragmentNew<T : Parcelable> : BaseFragment() {

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_TITLE_HINT = "key_title_hint"
        private const val KEY_SHOW_SEARCH_ICON = "key_show_search"
        private const val KEY_LIST = "key_list"
        val TAG: String = SelectionFragmentNew::class.java.simpleName

        fun <T : Parcelable> newInstance(
            title: Int = 0,
            titleHint: Int = 0,
            showSearchIcon: Boolean = true,
            list: ArrayList<T> = arrayListOf()
        ): SelectionFragmentNew<T> =
            SelectionFragmentNew<T>().apply {
                // A title or hint of 0 means no resource. fetchBundle reads the list back with
                // getParcelableArrayList.
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_TITLE_HINT to titleHint,
                    KEY_SHOW_SEARCH_ICON to showSearchIcon,
                    KEY_LIST to list
                )
            }
    }

    /**
     * The view model is scoped to the host activity rather than this fragment, so the selected
     * value outlives this fragment after popBackStack and the opening screen can observe it.
     */
    private val selectionViewModel by sharedViewModel<SelectionViewModelNew>(from = { activity as ViewModelStoreOwner })
    private var titleResId: Int = 0
    private var titleHintResId: Int = 0
    private var showSearchIcon: Boolean = true
    lateinit var selectionList: ArrayList<T>
    private lateinit var selectionAdapter: SelectionAdapterNew<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call is required for onCreateOptionsMenu to run and set up the search item.
        setHasOptionsMenu(true)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the container from getContentContainer, and the view built by
        // the base class is what gets returned.
        inflater.inflate(R.layout.fragment_selection_new, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is built here because the fragment's view already exists at this point,
        // which view!! in adapterProcess relies on.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(titleResId)
        // The host's tab layout is hidden again on every resume, in case another screen showed it.
        activity?.run { findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = showSearchIcon
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = searchItem.actionView as SearchView
        // A hint of 0 (the newInstance default) is not a valid resource id, so no hint is set
        // in that case.
        if (titleHintResId != 0) searchView.queryHint = resources.getString(titleHintResId)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit, the search view is iconified and the action view collapsed, after the
                // final query has been filtered.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                selectionAdapter.filter.filter(query)
                searchItem.collapseActionView()
                // Returning false leaves SearchView to run its default handling as well.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                selectionAdapter.filter.filter(newText)
                return false
            }
        })
        // The cast requires the host activity to be a HomeActivity, here and in the SearchManager
        // lookup above.
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun fetchBundle(bundle: Bundle?) {
        titleResId = bundle?.getInt(KEY_TITLE) ?: 0
        titleHintResId = bundle?.getInt(KEY_TITLE_HINT) ?: 0
        // With no arguments, the search icon defaults to hidden, whereas newInstance defaults it
        // to shown.
        showSearchIcon = bundle?.getBoolean(KEY_SHOW_SEARCH_ICON) ?: false
        selectionList = bundle?.getParcelableArrayList<T>(KEY_LIST) ?: arrayListOf()
    }

    private fun adapterProcess() {
        // The same selectionList instance is passed for both list parameters.
        selectionAdapter = SelectionAdapterNew(
            mContext,
            selectionList,
            selectionList
        ) {
            // The tapped item is published to the shared LiveData before the back stack is popped.
            selectionViewModel.selectedItem.value = it as Selectable
            activity?.supportFragmentManager?.popBackStack()
        }
        view!!.findViewById<RecyclerView>(R.id.rvSelections)?.adapter = selectionAdapter
    }
}
