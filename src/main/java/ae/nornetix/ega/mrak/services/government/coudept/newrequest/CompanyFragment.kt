/*
 * Shows the company list passed in through the fragment's arguments and lets the user pick one
 * company. onCreate reads the list, onActivityCreated wraps it in a CompanyAdapter, and the
 * toolbar SearchView sends its query text to that adapter's filter. A tap writes the chosen item
 * into an activity-scoped view model and pops the back stack. The screen that opened this fragment
 * can then read the choice from the same view model.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CompanyFragment() : BaseFragment() {

    /**
     * Scoped to the activity, not this fragment, so the chosen company is still held after this
     * fragment is popped.
     */
    private val corporateSelectionViewModel by sharedViewModel<CTCorporateSelectionViewModel>(from = { activity as ViewModelStoreOwner })
    private lateinit var adapter: CompanyAdapter
    private lateinit var companyList: ArrayList<ResultsItemCorporate>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the list that newInstance stored under KEY_LIST_COMPANIES; adapterProcess
            // reads it later.
            companyList = it.getParcelableArrayList<ResultsItemCorporate>(KEY_LIST_COMPANIES) as ArrayList<ResultsItemCorporate>
        }
    }

    companion object {
        private const val KEY_LIST_COMPANIES = "key_list_companies"

        /**
         * Create the fragment through this factory so that onCreate finds the list in its
         * arguments.
         */
        fun newInstance(companyList: List<ResultsItemCorporate>) = CompanyFragment().apply {
            arguments = bundleOf(
                KEY_LIST_COMPANIES to companyList
            )
        }
        val TAG = CompanyFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the outer view and contentContainer; this screen's layout is
        // inflated into that container, and the base view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_company, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
    }

    private fun adapterProcess() {
            // The same list instance is given for both list parameters of CompanyAdapter. The
            // click handler stores the item before popping the back stack, so the selection is
            // already set when the previous screen comes back.
            adapter =    CompanyAdapter(requireContext(), companyList as ArrayList<ResultsItemCorporate?>, companyList as ArrayList<ResultsItemCorporate?>) { _, item ->
                corporateSelectionViewModel.selectedCorporate.value = item
                activity?.supportFragmentManager?.popBackStack()
            }
        requireView().findViewById<RecyclerView>(R.id.rvParent).adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true
        // Both the system SearchManager and the component name used for the searchable info come
        // from the host, which is cast to HomeActivity.
        val searchManager =  (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val  searchView : SearchView = searchItem.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.service)
        // Each change to the text filters the list at once. Submitting closes the SearchView,
        // filters with the final query and collapses the action view. Returning false leaves the
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return false
            }
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                adapter.filter.filter(query)

                searchItem.collapseActionView()
                return false
            }
        })
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.company)
        // The activity's tab layout is hidden every time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

    }
}
