/*
 * Shows a list of services read from a bundled JSON asset, taking the services of the fourth
 * department's first section. Tapping a service opens an enquiry screen chosen by its product id,
 * and a search view in the options menu filters the list. The order matters: onViewCreated clears
 * the cached response, then onActivityCreated calls adapterProcess, which parses the asset, fills
 * serviceList and binds the adapter to the view. The adapter's click callback stores the tapped
 * service and then calls serviceSelectionProcess, which reads it.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.ServiceAccessRoute
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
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
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RaktaFragment : BaseFragment() {

    /**
     * Cached parsed asset, where null means not yet read.
     */
    private var departmentListResponse: DepartmentListResponse? = null
    private var raktaAdapter: RaktaAdapter? = null
    /**
     * Assigned only in the adapter click callback, just before serviceSelectionProcess runs, so
     * reading it before any tap throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedService: ServiceObject
    /**
     * The list handed to the adapter; it is cleared and refilled rather than replaced.
     */
    private val serviceList: ArrayList<ServiceObject> = ArrayList()
    private var searchQuery: String = ""
    /**
     * Starts as NONE and becomes SERVICE after any selection.
     */
    private var route = ServiceAccessRoute.NONE

    companion object {
        val TAG: String = RaktaFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the system never calls onCreateOptionsMenu, so the search view would not be
        // set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into the BaseFragment content container with attachToRoot true, so the base
        // view is returned with this layout inside it.
        inflater.inflate(R.layout.fragment_rakta, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the cache makes adapterProcess read the asset again each time the view is
        // recreated, for example when returning from the back stack.
        departmentListResponse = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because adapterProcess needs requireView, which throws before a view exists.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rakta)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    private fun adapterProcess() {
        //fetch Json from assets
        if (departmentListResponse == null) {
            // If the asset cannot be read the result is null, the response stays null and no
            // adapter is bound.
            departmentListResponse = JSONReaderHelper.readJSONFromAsset(mContext, "search_home_updated_new.json")?.let {
                Gson().fromJson<DepartmentListResponse?>(it, object : TypeToken<DepartmentListResponse?>() {}.type)
            }
        }
        // The safe calls guard only nulls; if there are fewer than four departments or no
        // sections, get throws IndexOutOfBoundsException.
        val list = departmentListResponse?.departmentList?.get(3)?.sections?.get(0)?.servicesList
        if (list != null) {
            serviceList.clear()
            serviceList.addAll(list)

            // The callback's first argument is ignored; only the service is used.
            raktaAdapter = RaktaAdapter(mContext, serviceList) { _, service ->
                selectedService = service
                serviceSelectionProcess()
            }
            val rvServices = requireView().findViewById<RecyclerView>(R.id.rvServices)
            rvServices?.adapter = raktaAdapter
        }
    }

    private fun serviceSelectionProcess() {
        // Only four product ids open a screen; any other id, or a null one, opens nothing.
        if (selectedService.product_id != null) {
            when(selectedService.product_id) {
                "RTA001" -> { FragmentUtil.replaceFragment(activity as AppCompatActivity, DriverEnquiryFragment.newInstance(selectedService), true, tag = DriverEnquiryFragment.TAG) }
                "RTA002" -> { FragmentUtil.replaceFragment(activity as AppCompatActivity, VehicleEnquiryFragment.newInstance(selectedService), true, tag = VehicleEnquiryFragment.TAG) }
                "RTA003" -> { FragmentUtil.replaceFragment(activity as AppCompatActivity, CompanyEnquiryFragment.newInstance(selectedService), true, tag = CompanyEnquiryFragment.TAG) }
                "RTA004" -> { FragmentUtil.replaceFragment(activity as AppCompatActivity, FineEnquiryFragment.newInstance(selectedService), true, tag = FineEnquiryFragment.TAG) }
            }
        }
        // Set whether or not a screen was opened.
        route = ServiceAccessRoute.SERVICE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem: MenuItem? = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            // The item is hidden, but its search view is still configured below.
            searchItem.isVisible = false
            // Assumes the host is HomeActivity; any other host throws ClassCastException.
            val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchView = searchItem.actionView as SearchView
            searchView.queryHint = resources.getString(R.string.search_services)
            searchView.isSubmitButtonEnabled = false

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query becomes an empty string, which is passed to the adapter's
                    // filter.
                    searchQuery = newText ?: ""
                    raktaAdapter?.filter?.filter(searchQuery)
                    // Returning false leaves the SearchView's default handling in place.
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submit is ignored because filtering already happens on every text change.
                    return false
                }
            })
            searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
        }
    }
}
