/*
 * Shows a list of PPDSelectionItem entries from its arguments, lets the user filter it through a
 * toolbar SearchView, and returns the tapped item to the activity-scoped ServiceInfoViewModel
 * before popping itself off the back stack. Either newInstance overload stores the arguments, and
 * onCreate reads them through fetchBundle. onActivityCreated then builds the adapter from those
 * values, and the search listeners pass query text to that adapter's filter. Each time the screen
 * resumes, onResume sets the toolbar title again and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.ppd.common

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PPDSelectionFragment : BaseFragment() {

    /**
     * Created in adapterProcess; the search callbacks call its filter, so they depend on
     * adapterProcess having already run.
     */
    private lateinit var listServiceRVAdapter: PPDSelectionAdapter
    /**
     * Filled from the arguments in fetchBundle and passed to the adapter as both of its list
     * arguments.
     */
    var selectionList: ArrayList<PPDSelectionItem> = arrayListOf()

    companion object {

        val TAG: String = PPDSelectionFragment::class.java.simpleName
        private const val KEY_SHOW_SEARCH_ICON = "key_show_search"
        private const val KEY_TITLE = "key_title"
        private const val KEY_LIST = "key_list"
        private const val KEY_ID = "id"

        // Stores the title as a String under KEY_TITLE; an itemId of -1 is the default and is
        // handed to the adapter unchanged.
        fun newInstance(
            showSearchIcon: Boolean = true,
            title: String = "",
            showListServiceType: ArrayList<PPDSelectionItem> = arrayListOf(),
            itemId: Int = -1
        ): PPDSelectionFragment {
            return PPDSelectionFragment().apply {
                arguments = bundleOf(
                    KEY_SHOW_SEARCH_ICON to showSearchIcon,
                    KEY_TITLE to title,
                    KEY_LIST to showListServiceType,
                    KEY_ID to itemId
                )
            }
        }

        // Uses the same keys as the String overload, but here KEY_TITLE holds a string resource id
        // as an Int.
        fun newInstance(
            showSearchIcon: Boolean = true,
            @StringRes title: Int = 0,
            showListServiceType: ArrayList<PPDSelectionItem> = arrayListOf(),
            itemId: Int = -1
        ): PPDSelectionFragment {
            return PPDSelectionFragment().apply {
                arguments = bundleOf(
                    KEY_SHOW_SEARCH_ICON to showSearchIcon,
                    KEY_TITLE to title,
                    KEY_LIST to showListServiceType,
                    KEY_ID to itemId
                )
            }
        }
    }

    /**
     * Scoped to the hosting activity, so a value set on click stays available after this fragment
     * is popped.
     */
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    // region private region
    private var screenTitle: String = ""
    private var itemId: Int = -1
    private var showSearchIcon: Boolean = true

    // endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the search item is never
        // configured.
        setHasOptionsMenu(true)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        // The selection layout is attached inside contentContainer, and the view built by the base
        // class is what gets returned.
        inflater.inflate(R.layout.fragment_selection, contentContainer, true)
        return parentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(screenTitle)
        // Hides the activity's tab row while this list is shown, and repeats this on every resume
        // together with the toolbar title.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_search)
        // When the caller passed showSearchIcon = false, the item stays in the menu but is hidden.
        item.isVisible = showSearchIcon
        val searchManager =
            (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = item.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.search_service_type)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                // Filters on the final query and collapses the view; returning false leaves
                // SearchView's own submit handling in place.
                listServiceRVAdapter.filter.filter(query)
                item.collapseActionView()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters on every keystroke, so the list narrows as the user types.
                listServiceRVAdapter.filter.filter(newText)
                return false
            }
        })
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(
                (activity as HomeActivity).componentName
            )
        )
    }

    private fun fetchBundle(bundle: Bundle?) {
        // The default of true applies only when there is no bundle; getBoolean on a bundle that
        // lacks the key returns false.
        showSearchIcon = bundle?.getBoolean(KEY_SHOW_SEARCH_ICON) ?: true
        screenTitle = bundle?.getString(KEY_TITLE) ?: ""
        // The list is required: a null bundle or a missing list throws here, which also lets
        // bundle be used as non-null on the next line.
        selectionList = bundle?.getParcelableArrayList(KEY_LIST)
            ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.ArrayList<ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem> /* = java.util.ArrayList<ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem> */")
        itemId = bundle.getInt(KEY_ID)
    }

    private fun adapterProcess() {
        listServiceRVAdapter =
            PPDSelectionAdapter(
                mContext,
                selectionList,
                selectionList,
                itemId,
                onItemClicked = { selectedItem ->

                    serviceInfoViewModel.selectedItem.value = selectedItem
                    activity?.supportFragmentManager?.popBackStack()
                })
        // requireView throws if no view exists yet, so this must run after onCreateView, which
        // onActivityCreated guarantees.
        requireView().findViewById<RecyclerView>(R.id.rvSelections)
            ?.adapter = listServiceRVAdapter
    }
}
