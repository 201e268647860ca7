/*
 * Shows the services returned by the shared view model's related-service call and lets the user
 * pick one or clear the current choice, then goes back to the previous screen. After the activity
 * is created, callRelatedServiceApi observes the view model's LiveData, hides the loading view
 * and, on data, builds ServiceRVAdapter from a list in which handleLastChoice has flagged the
 * current selection. Picking or deselecting writes selectedServiceType in the shared view model
 * before popping the back stack, so the earlier screen reads the result from there. The options
 * menu adds a filter action that opens FilterServiceFragment and a search view whose text is
 * passed to the adapter's filter.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ServiceSelectionFragment : BaseFragment() {

    /**
     * Stays null until the service list arrives, so search callbacks use safe calls and do nothing
     * before then.
     */
    var serviceRVAdapter: ServiceRVAdapter? = null

    /**
     * Scoped to the host activity, so values written here are read by the other fragments of the
     * same activity.
     */
    private val serviceRequestViewModel: CTServiceRequestViewModel by sharedViewModel()

    companion object {
        val TAG: String = ServiceSelectionFragment::class.java.simpleName

        fun newInstance(): ServiceSelectionFragment {
            return ServiceSelectionFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the base class's contentContainer with attachToRoot true and returns the
        // base view that wraps it.
        inflater.inflate(R.layout.fragment_service, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvDeselect)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clearing to null before popping tells the previous screen that no service is
                // chosen.
                serviceRequestViewModel.selectedServiceType.value = null
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The call observes with viewLifecycleOwner, which exists only once the view has been
        // created.
        callRelatedServiceApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request)
        // Hidden on every resume because the host activity's tab layout is shared across screens.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)

        val filterItem = menu.findItem(R.id.attractions_filter)
        filterItem.isVisible = true
        // The filter icon shows whether a category is currently set in the shared view model.
        if (serviceRequestViewModel.selectedCategoryType.value != null) {
            filterItem.setIcon(R.drawable.ic_filter_selected_android)
        } else {
            filterItem.setIcon(R.drawable.ic_filter_android)
        }

        filterItem.setOnMenuItemClickListener {
            FragmentUtil.replaceFragment(
                activity as BaseActivity, FilterServiceFragment.newInstance(), true, null,
                FilterServiceFragment.TAG
            )
            true
        }

        val item = menu.findItem(R.id.action_search)
        item.isVisible = true
        // Casts the host to HomeActivity, so hosting this fragment in another activity throws
        // ClassCastException here.
        val searchManager =
            (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = item.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.service)
        val componentName = (activity as HomeActivity).getComponentName()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting iconifies the search view and collapses the action item, while the
                // last query stays applied to the adapter.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                serviceRVAdapter?.filter?.filter(query)
                item.collapseActionView()
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Every keystroke re-runs the adapter's filter with the current text.
                serviceRVAdapter?.filter?.filter(s)
                return false
            }
        })

        ((searchView as? SearchView))?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    }

    private fun callRelatedServiceApi() {
        serviceRequestViewModel.callGetRelatedServiceApi().observe(viewLifecycleOwner, Observer {
            // The loading view is hidden for every response, before CTResponseSimplifier sends it
            // to data, apiError or dataError.
            requireView().findViewById<View>(R.id.loadingContent)?.visibility = View.GONE
            object : CTResponseSimplifier<List<ResultsItemRelatedService>>(it) {
                override fun data(data: List<ResultsItemRelatedService>) {
                    // handleLastChoice returns the same list it received, with at most one item
                    // flagged.
                    val list = handleLastChoice(
                        serviceRequestViewModel.selectedServiceType.value,
                        data
                    ) as ArrayList<ResultsItemRelatedService>
                    // The same list instance is passed as both list arguments; the click callback
                    // stores the item and closes this screen.
                    serviceRVAdapter = ServiceRVAdapter(
                        mContext,
                        list,
                        list
                    ) { _, resultsItemRelatedService ->
                        serviceRequestViewModel.selectedServiceType.value = resultsItemRelatedService
                        activity?.supportFragmentManager?.popBackStack()
                    }
                    requireView().findViewById<RecyclerView>(R.id.rvParent)?.adapter = serviceRVAdapter
                }

                override fun apiError(message: String) {
                    // Shows the server message with an empty dismiss action, leaving the list
                    // empty.
                    DialogUtil.showAlertDialog(mContext, message, {})
                }

                override fun dataError(errorCode: Int, message: String?) {
                    somethingWentWrong()
                }
            }
        })
    }

    // Marks the previously chosen service as checked and shows the deselect option.
    private fun handleLastChoice(
        selectedItemObj: ResultsItemRelatedService?,
        it: List<ResultsItemRelatedService>?
    ):
            List<ResultsItemRelatedService>? {
        if (it != null) {
            for (item in it) {
                // Matches on serviceType only; when no service is selected, the right side is
                // null, so the first item with a null serviceType is flagged.
                if (item?.serviceType == selectedItemObj?.serviceType) {
                    requireView().findViewById<CustomTextView>(R.id.tvDeselect)?.visibility =
                        View.VISIBLE
                    item?.checkItem = true
                    // Stops at the first match, so duplicate service types leave the later ones
                    // unchecked.
                    break
                }
            }
        }
        // The list is changed in place and returned as the same object.
        return it
    }
}
