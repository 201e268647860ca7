/*
 * Shows a searchable list of partner types with the current choice highlighted, and returns the
 * tapped type through a view model shared with the activity. The list and the selected value
 * travel in the fragment arguments built by newInstance and are read back in onCreate. The adapter
 * is created in onActivityCreated, after the layout exists. The search action in the options menu
 * sends each query to that adapter's filter. A tap writes the chosen type into the view model's
 * LiveData and pops this fragment off the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerType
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
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_PARTNER_TYPE_LIST = "arg_partner_type_list"
private const val ARG_SELECTED_TYPE = "arg_selected_type"

class PartnerTypeSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = PartnerTypeSelectionFragment::class.java.simpleName

        /**
         * Puts both values into the arguments bundle so they are still there when the fragment is
         * recreated; the list defaults to empty, but callers must always pass selectedType.
         */
        fun newInstance(
                partnerTypeList: ArrayList<PartnerType> = arrayListOf(),
                selectedType: String
        ): PartnerTypeSelectionFragment {
            val fragment = PartnerTypeSelectionFragment()
            fragment.arguments = bundleOf(
                    ARG_PARTNER_TYPE_LIST to partnerTypeList,
                    ARG_SELECTED_TYPE to selectedType
            )
            return fragment
        }
    }

    private var partnerTypeList: ArrayList<PartnerType> = arrayListOf()
    private var selectedType: String = ""
    private val partnerTypeSelectionViewModel: PartnerTypeSelectionViewModel by sharedViewModel()

    private var adapter: PartnerTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // To set options menu
        setHasOptionsMenu(true)

        partnerTypeList = arguments?.getStringArrayList(ARG_PARTNER_TYPE_LIST) as ArrayList<PartnerType>
        // An absent value falls back to the empty string.
        selectedType = arguments?.getString(ARG_SELECTED_TYPE) ?: ""
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The base class supplies the root view, and the screen layout is attached into its
        // content container, so the base root is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_partner_type_selection, getContentContainer(), true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here because adapterProcess needs view and mContext, which are only set up once the
        // view has been created.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()

        val title = getString(R.string.partner_function)
        toolbarProcess(title)

        /* Below line of code will hide tab layout */
        val tabLayout: LinearLayout? = activity?.findViewById(R.id.tabLayout)
        if (tabLayout != null) {
            tabLayout.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        //Search Tag Item
        val menuItem: MenuItem = menu.findItem(R.id.action_search)
        menuItem.isVisible = true

        // The searchable configuration registered for HomeActivity is attached to this search view
        // at the end of this method.
        val searchManager: SearchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menuItem.actionView as SearchView

        searchView.queryHint = resources.getString(R.string.search_service_type)

        val onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On submit the search box is closed and the action view collapsed, but the
                // submitted query is still applied to the filter, so the list stays narrowed.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }

                adapter?.filter?.filter(query)
                menuItem.collapseActionView()

                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Refilters on every keystroke; before adapterProcess has run, adapter is null and
                // the ?. call does nothing.
                adapter?.filter?.filter(newText)
                return false
            }
        }

        searchView.setOnQueryTextListener(onQueryTextListener)

        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun adapterProcess() {

        // The chosen type goes into the activity-scoped LiveData, so any observer of that shared
        // view model receives it after this fragment is popped.
        adapter = PartnerTypeAdapter(mContext!!, partnerTypeList, selectedType) {
            partnerTypeSelectionViewModel.partnerType.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        // view is non-null here because this is only called from onActivityCreated, which comes
        // after onCreateView.
        view!!.findViewById<RecyclerView>(R.id.rvSelections)?.adapter = adapter
    }
}
