/*
 * Displays the government departments read from a bundled JSON asset as a list, lets the user
 * narrow that list through the toolbar search view, and opens a department-specific screen on tap.
 * adapterProcess runs from onActivityCreated, after the layout has been inflated into the base
 * fragment's container. It parses the asset once per fragment instance and hands the shared
 * deptList to a new GovernmentAdapter. The adapter's click callback stores the tapped department
 * in selectedDept and then calls deptSelectionProcess, which maps its code to a fragment, while
 * search text goes from the options-menu SearchView straight to the adapter's filter.
 */
package ae.nornetix.ega.mrak.services.government

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.Department
import ae.nornetix.ega.mrak.helpers.GovGridDecorator
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentList
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.services.government.chamber.ChamberListFragment
import ae.nornetix.ega.mrak.services.government.coudept.CourtsFragment
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptFragment
import ae.nornetix.ega.mrak.services.government.ded.DEDListFragment
import ae.nornetix.ega.mrak.services.government.epda.EPDAFragment
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDFragment
import ae.nornetix.ega.mrak.services.government.psd.PSDFragmentNew
import ae.nornetix.ega.mrak.services.government.rakta.RaktaFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GovernmentFragment : BaseFragment() {

    private var departmentListResponse: DepartmentListResponse? = null
    private var governmentAdapter: GovernmentAdapter? = null
    private lateinit var selectedDept: DepartmentList
    private var deptList = ArrayList<DepartmentList>()
    private var searchQuery: String = ""

    companion object {
        const val DED_DEPT_VIEWED = "ded_dept_viewed"
        const val PPD_DEPT_VIEWED = "ppd_dept_viewed"
        const val CT_DEPT_VIEWED = "ct_dept_viewed"
        val TAG: String = GovernmentFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called for this fragment, which is where search
        // gets wired to the adapter.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The department layout is attached into contentContainer rather than returned, so the
        // base fragment's view stays the root that this method returns.
        inflater.inflate(R.layout.fragment_government, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Spacing for the grid decoration comes from the _16dp dimension, converted to whole
        // pixels for the current screen density.
        val space = resources.getDimensionPixelSize(R.dimen._16dp)

        val rvDepts = requireView().findViewById<RecyclerView>(R.id.rvDepts)
        rvDepts.addItemDecoration(GovGridDecorator(space))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here, after onViewCreated, because adapterProcess looks up rvDepts through
        // requireView().
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.government_services)
        // The tab strip belongs to the host activity; the ?. calls leave it untouched when there
        // is no activity or no such view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    private fun adapterProcess() {
        // The parsed response is kept in a field, so rebuilding the view on the same fragment
        // instance does not read the asset again; a failed read leaves it null, and the next call
        // tries again.
        if (departmentListResponse == null) {
            val jsonData = JSONReaderHelper.readJSONFromAsset(mContext, "search_home_updated_new.json")
            departmentListResponse = if (jsonData != null) {
                val objectMapper: Type =
                    object : TypeToken<DepartmentListResponse>() {}.type
                Gson().fromJson(jsonData, objectMapper)
            } else null
        }
        // If the parse gave nothing or departmentList is null, nothing below runs and the list is
        // left without an adapter.
        departmentListResponse?.departmentList?.let { list ->
            deptList.clear()
            // deptList is cleared and refilled in place rather than replaced, and that same object
            // becomes the adapter's source list.
            deptList.addAll(list)
            // selectedDept must be assigned before deptSelectionProcess runs, because that method
            // reads it as a lateinit property and would throw if it had never been set.
            governmentAdapter = GovernmentAdapter(mContext, deptList) { _, department ->
                selectedDept = department
                deptSelectionProcess()
            }
            requireView().findViewById<RecyclerView>(R.id.rvDepts)?.apply {
                adapter = governmentAdapter
            }
        }
    }

    private fun deptSelectionProcess() {
        // Branches are checked top to bottom against each Department code; the first match
        // replaces this screen with that department's fragment under its own TAG, and a code
        // matching none of them leaves the screen unchanged.
        when {
            selectedDept.code == Department.PROSECUTION.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PPDFragment(),
                true,
                tag = PPDFragment.TAG
            )
            selectedDept.code == Department.COURTS.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CourtsFragment(),
                true,
                tag = CourtsFragment.TAG
            )
            selectedDept.code == Department.MUNICIPALITY.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                MunicipalityFragment(),
                true,
                tag = MunicipalityFragment.TAG
            )
            selectedDept.code == Department.TRANSPORT.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                RaktaFragment(),
                true,
                tag = RaktaFragment.TAG
            )
            selectedDept.code == Department.ECONOMIC.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                DEDListFragment(),
                true,
                tag = DEDListFragment.TAG
            )
            selectedDept.code == Department.CUSTOMS.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CusDeptFragment(),
                true,
                tag = CusDeptFragment.TAG
            )
            selectedDept.code == Department.ENVIRONMENT.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                EPDAFragment(),
                true,
                tag = EPDAFragment.TAG
            )
            selectedDept.code == Department.CHAMBER.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                ChamberListFragment(),
                true,
                tag = ChamberListFragment.TAG
            )
            selectedDept.code == Department.PUBLIC.code -> FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                PSDFragmentNew(),
                true,
                tag = PSDFragmentNew.TAG
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val serviceSearch = menu.findItem(R.id.action_search)
        if (serviceSearch != null) {
            serviceSearch.isVisible = false
            // The host activity must be a HomeActivity, because it is cast directly both here and
            // for the searchable info below.
            val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchView: SearchView = serviceSearch.actionView as SearchView
            searchView.queryHint = resources.getString(R.string.search_services)
            searchView.isSubmitButtonEnabled = false
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves the submit to the SearchView's default handling.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Each change refilters the adapter; clearing the text, or a null value,
                    // passes an empty query, which restores the full list.
                    searchQuery = newText ?: ""
                    governmentAdapter?.filter?.filter(searchQuery)
                    return false
                }
            })
            // Binds the view to the searchable configuration declared for the HomeActivity
            // component.
            searchView.setSearchableInfo(
                searchManager.getSearchableInfo((activity as HomeActivity).componentName)
            )
        }
    }
}
