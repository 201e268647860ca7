/*
 * Shows a searchable list of application types, marks the currently selected one and hands the
 * user's pick back to the screen that opened it. newInstance packs the list and the selected type
 * into the arguments bundle, onCreate unpacks them, and onActivityCreated builds the adapter once
 * the view exists. The toolbar search view sends each query into the adapter's filter. Picking a
 * row sets applicationType on the shared ApplicationTypeSelectionViewModel and then pops the back
 * stack, so the previous screen can read the choice from that LiveData.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicationType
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
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_APPLICATION_TYPE_LIST = "arg_application_type_list"
private const val ARG_SELECTED_TYPE = "arg_selected_type"

class ApplicationTypeSelectionFragment : BaseFragment() {
    /**
     * sharedViewModel scopes this instance to the host activity, so other fragments in that
     * activity see the same object; that is how the chosen type reaches them.
     */
    private val applicationTypeSelectionViewModel: ApplicationTypeSelectionViewModel by sharedViewModel()

    private var adapter: ApplicationTypeAdapter? = null
    private var applicationTypeList: ArrayList<ApplicationType> = arrayListOf()
    private var selectedType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the search item stays hidden.
        setHasOptionsMenu(true)
        applicationTypeList = arguments?.getStringArrayList(ARG_APPLICATION_TYPE_LIST) as ArrayList<ApplicationType>
        // A missing argument falls back to an empty string.
        selectedType = arguments?.getString(ARG_SELECTED_TYPE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated into contentContainer from the base class, and the base view is
        // what gets returned as the fragment's root.
        inflater.inflate(R.layout.fragment_partner_type_selection, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is built here rather than in onCreateView because adapterProcess reads view,
        // which is only set after onCreateView has returned.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.application_type))
        // onResume runs every time the fragment comes back to the front, so the title and the
        // hidden tabLayout are reapplied each time.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true

        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        var searchView: SearchView? = null
        searchView = searchItem.actionView as SearchView

        searchView?.queryHint = resources.getString(R.string.search_service_type)

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit the search view is closed and collapsed, but the list keeps the filter
                // of the submitted query.
                if (searchView?.isIconified == false) {
                    searchView.isIconified = true
                }
                adapter?.filter?.filter(query)
                searchItem.collapseActionView()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtering on every text change gives live results while the user types;
                // returning false leaves the default handling to SearchView.
                adapter?.filter?.filter(newText)
                return false
            }
        })
        searchView?.apply {
            setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
        }
    }

    private fun adapterProcess() {
        adapter = ApplicationTypeAdapter(mContext, applicationTypeList, selectedType) {
            // The value is set before popping, so the previous screen's observer already has the
            // choice when it is shown again.
            applicationTypeSelectionViewModel.applicationType.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        view!!.findViewById<RecyclerView>(R.id.rvSelections)?.adapter = adapter
    }

    companion object {
        val TAG: String = ApplicationTypeSelectionFragment::class.java.simpleName

        /**
         * The values travel in the arguments bundle, so they survive the fragment being recreated.
         */
        fun newInstance(applicationTypeList: ArrayList<ApplicationType> = arrayListOf(), selectedType: String): ApplicationTypeSelectionFragment {
            return ApplicationTypeSelectionFragment().apply {
                arguments = bundleOf(
                    ARG_APPLICATION_TYPE_LIST to applicationTypeList,
                    ARG_SELECTED_TYPE to selectedType
                )
            }
        }
    }
}
