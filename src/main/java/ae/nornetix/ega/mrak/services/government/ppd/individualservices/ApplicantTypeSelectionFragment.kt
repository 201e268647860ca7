/*
 * Shows a searchable list of applicant types and hands the tapped one back through an
 * activity-scoped ViewModel. newInstance packs the list and current selection into the arguments,
 * onCreate reads them back, and onActivityCreated builds the adapter once the view exists. The
 * toolbar search field forwards queries to the adapter's filter. A tap writes the chosen type into
 * the shared LiveData and pops this fragment off the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicantType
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
import java.util.ArrayList
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

private const val ARG_APPLICANT_TYPE_LIST = "arg_applicant_type_list"
private const val ARG_SELECTED_TYPE = "arg_selected_type"

class ApplicantTypeSelectionFragment : BaseFragment() {

    /**
     * Created on first use and scoped to the host activity, so other fragments of that activity
     * asking for this ViewModel get the same instance and its applicantType value.
     */
    private val applicantTypeSelectionViewModel by lazy {
        this.getSharedViewModel<ApplicantTypeSelectionViewModel>(
            from = { activity as ViewModelStoreOwner }
        )
    }

    private var adapter: ApplicantTypeAdapter? = null
    private var applicantTypeList: ArrayList<ApplicantType> = arrayListOf()
    private var selectedType: String = ""

    companion object {

        val TAG: String = ApplicantTypeSelectionFragment::class.java.simpleName

        /**
         * Inputs travel in the arguments bundle so they are restored when the system recreates the
         * fragment; onCreate reads both keys back.
         */
        fun newInstance(applicantTypeList: ArrayList<ApplicantType> = arrayListOf(), selectedType: String) =
            ApplicantTypeSelectionFragment().apply {
                arguments = bundleOf(
                    ARG_APPLICANT_TYPE_LIST to applicantTypeList,
                    ARG_SELECTED_TYPE to selectedType
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        applicantTypeList = arguments?.getStringArrayList(ARG_APPLICANT_TYPE_LIST) as ArrayList<ApplicantType>
        // A missing selection becomes an empty string, which is what the adapter then receives as
        // the selected type.
        selectedType = arguments?.getString(ARG_SELECTED_TYPE)?:""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen's layout is attached inside contentContainer, and the view built by the base
        // class is the one returned.
        inflater.inflate(R.layout.fragment_partner_type_selection, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the view lookup in adapterProcess finds the inflated
        // RecyclerView.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.courts_applicant_type)
        toolbarProcess(title)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     *   Setup Toolbar Menu and configure search option
     */

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.search_service_type)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting closes the field, applies the final query and collapses the item;
                // returning false leaves the SearchView's default submit handling in place.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                adapter?.filter?.filter(query)
                searchItem.collapseActionView()
                return false
            }
            override fun onQueryTextChange(query: String?): Boolean {
                adapter?.filter?.filter(query)
                return false
            }
        })
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }


    private fun adapterProcess() {
        // The value is stored before the back stack is popped, so it is already set when the
        // previous screen returns.
        adapter = ApplicantTypeAdapter(mContext, applicantTypeList, selectedType) {
            applicantTypeSelectionViewModel.applicantType.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        view!!.findViewById<RecyclerView>(R.id.rvSelections)?.adapter = adapter
    }
}
