/*
 * Shows a searchable list of request types, built from the list and current selection passed in
 * its arguments, and hands the chosen type back through a view model shared at activity scope.
 * Arguments are read in onCreate and the layout is inflated into the base fragment's content
 * container. The adapter is attached in onActivityCreated, once the view exists. Toolbar search
 * text, whether typed or submitted, filters the adapter. Picking a row stores the type in the
 * shared LiveData and pops the back stack, so the screen underneath can observe the choice.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.RequestType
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
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

private const val ARG_REQUEST_TYPE_LIST = "arg_request_type_list"
private const val ARG_SELECTED_TYPE = "arg_selected_type"

class RequestTypeSelectionFragment : BaseFragment() {

    private var adapter: RequestTypeAdapter? = null
    
    /**
     * Created lazily with the activity as the ViewModelStoreOwner, so any fragment of the same
     * activity that asks for this type gets the same instance and sees the value set here.
     */
    private val requestTypeSelectionViewModel: RequestTypeSelectionViewModel by lazy {
        getSharedViewModel<RequestTypeSelectionViewModel>(RequestTypeSelectionViewModel::class,null, {activity as ViewModelStoreOwner}, null)
    }

    private var requestTypeList: ArrayList<RequestType> = arrayListOf()
    private var selectedType = ""

    companion object {
        val TAG = RequestTypeSelectionFragment::class.java.simpleName

        /**
         * Callers must build the fragment through this factory, because onCreate reads both values
         * back from these bundle keys.
         */
        fun newInstance(requestTypeList: ArrayList<RequestType> = arrayListOf(), selectedType:String) = RequestTypeSelectionFragment().apply {
            arguments = bundleOf(
                ARG_REQUEST_TYPE_LIST to requestTypeList,
                ARG_SELECTED_TYPE to selectedType
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu is never invoked and the search item stays
        // hidden.
        setHasOptionsMenu(true)

        requestTypeList = arguments?.getStringArrayList(ARG_REQUEST_TYPE_LIST) as ArrayList<RequestType>
        selectedType = arguments?.getString(ARG_SELECTED_TYPE) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches to the base fragment's contentContainer, not to the returned root, so the base
        // layout wraps this screen's content.
        inflater.inflate(R.layout.fragment_partner_type_selection, contentContainer, true)
        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreate because adapterProcess calls requireView, which throws
        // before the view exists.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(getString(R.string.request_type))

        // Hides the activity's tab bar while this screen is shown, and does so again on every
        // resume.
        activity?.apply {
            val tabLayout = findViewById<LinearLayout>(R.id.tabLayout)
            tabLayout?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItemSearch: MenuItem = menu.findItem(R.id.action_search)
        menuItemSearch.isVisible = true

        val searchManager = (activity as HomeActivity)
            .getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menuItemSearch.actionView as SearchView

        searchView.queryHint = resources.getString(R.string.search_service_type)

        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Iconifies the widget before filtering on submit, so the keyboard and query field
                // close along with the collapsed action view.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }

                adapter?.getFilter()?.filter(query)
                menuItemSearch.collapseActionView()

                // Returning false leaves SearchView's default submit handling in place, which uses
                // the searchable info set below.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters on every keystroke, so clearing the text passes an empty query to the
                // adapter's filter.
                adapter?.getFilter()?.filter(newText)

                return false
            }
        })

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun adapterProcess() {

        // The click callback writes to the shared LiveData before popping, so the previous
        // fragment receives the value once it becomes active again.
        adapter = RequestTypeAdapter(mContext, requestTypeList, selectedType) {
            requestTypeSelectionViewModel.requestType.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().findViewById<RecyclerView>(R.id.rvSelections)?.adapter = adapter
    }
}
