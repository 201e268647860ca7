/*
 * Shows a searchable list of relationship types with one marked as selected, and hands the tapped
 * type back to the screen that opened it. newInstance stores the list and the current selection in
 * the arguments, onCreate reads them back, and onActivityCreated builds the adapter once the view
 * exists. Search text from the options menu goes to the adapter's filter. A tap writes the chosen
 * type into an activity-scoped view model and pops this fragment off the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.RelationshipType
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
import java.util.ArrayList
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_Relationship_TYPE_LIST = "arg_Relationship_type_list"
private const val ARG_SELECTED_TYPE = "arg_selected_type"

class RelationshipTypeSelectionFragment : BaseFragment() {
    private var adapter: RelationshipTypeAdapter? = null
    private var relationshipTypeList = arrayListOf<RelationshipType>()
    /**
     * Name of the current selection, which the adapter uses to mark a row; it is empty when no
     * name was passed.
     */
    private var selectedType = ""

    companion object {
        val TAG: String = RelationshipTypeSelectionFragment::class.java.simpleName

        fun newInstance(
            relationshipTypeList: ArrayList<RelationshipType> = arrayListOf(),
            selectedType: String
        ) =
        RelationshipTypeSelectionFragment().apply {
            // Keeping both values in the arguments bundle lets them survive the system recreating
            // the fragment.
            arguments = bundleOf(ARG_Relationship_TYPE_LIST to relationshipTypeList, ARG_SELECTED_TYPE to selectedType)
        }
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the opening screen can observe
     * the same instance and receive the pick.
     */
    private val relationshipTypeSelectionViewModel: RelationshipTypeSelectionViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the search item is not
        // shown.
        setHasOptionsMenu(true)
        relationshipTypeList =
            arguments?.getStringArrayList(ARG_Relationship_TYPE_LIST) as ArrayList<RelationshipType>
        selectedType = arguments?.getString(ARG_SELECTED_TYPE) ?: ""

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_partner_type_selection, contentContainer, true)
        return v
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // adapterProcess reads view with a non-null assertion, so it has to run after
        // onCreateView, as it does here.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.relationship))
        val layout = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        // Hides the activity's tab row while this list is shown, and nothing here makes it visible
        // again.
        layout?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item: MenuItem = menu.findItem(R.id.action_search)
        item.isVisible = true
        val searchManager: SearchManager =
                (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView: SearchView = item.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.search_service_type)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                adapter?.filter?.filter(query)
                item.collapseActionView()
                // Returning false leaves the submit to the SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter?.filter?.filter(newText)
                return false
            }
        })
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }


    private fun adapterProcess() {
        adapter = RelationshipTypeAdapter(
                mContext,
                relationshipTypeList,
                selectedType
        ) {
            // The value is set on the shared LiveData before the pop, so the caller already has it
            // when this fragment is removed.
            relationshipTypeSelectionViewModel.relationshipType.value = it
            activity?.supportFragmentManager?.popBackStack()
        }
        val recyclerView: RecyclerView? = view!!.findViewById(R.id.rvSelections)
        recyclerView?.adapter = adapter
    }


}
