/*
 * Shows one activity's details as a tabbed screen. The screen reads an activity id from its
 * arguments, fetches the details once through the view model, then builds one child fragment per
 * tab and swaps the matching one into its content area whenever a tab is selected. The response is
 * kept in a field, so a recreated view rebuilds from it instead of fetching again. fragmentHashMap
 * links each tab object to its child fragment: updateUI fills it, and updateTabs then drops the
 * entries and tabs whose sections are null or empty in the response.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.ActivityDetailsTabLayout
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class SearchActivityDetailsBaseFragment : BaseFragment() {

    private val searchActivityViewModel: SearchActivityViewModel by viewModel()

    /**
     * Keys are the tab objects of the current view's tab layout, so the map is refilled in
     * updateUI each time the fragments are rebuilt.
     */
    private val fragmentHashMap = HashMap<TabLayout.Tab?, Fragment>()

    /**
     * Stays empty when the arguments carry no id, and that empty id is still passed to the fetch.
     */
    private var activityId : String = ""

    /**
     * Lives as long as the fragment instance, not the view, and onActivityCreated uses it to
     * choose between fetching and rebuilding.
     */
    private var activityDetailsResponse: ActivityDetailsResponse? = null
    private var selectedTab: TabLayout.Tab? = null

    private lateinit var searchActivityDetailsFragment: SearchActivityDetailsFragment
    private lateinit var searchActivityCategoriesFragment: SearchActivityCategoriesFragment
    private lateinit var searchActivityLegalFormFragment: SearchActivityLegalFormFragment
    private lateinit var searchActivityGroupsFragment: SearchActivityGroupsFragment
    private lateinit var searchActivityActivitiesFragment: SearchActivityActivitiesFragment
    private lateinit var searchActivityApprovalsFragment: SearchActivityApprovalsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base class's content container, and the base class's root view
        // is what gets returned.
        inflater.inflate(R.layout.fragment_search_activity_details_base, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection listener is attached before onActivityCreated builds the fragments, so it
        // is in place for every later tab tap.
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first creation fetches, while a recreated view with a cached response skips the
        // network and rebuilds the tabs directly.
        if(activityDetailsResponse == null){
            callGetActivitySearchById()
        }else{
            updateUI()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Activity_Details)
        // Hides the host activity's own tab strip so that only this screen's tabs show.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        // Restores the tab the user last picked; before any tap selectedTab is null and nothing is
        // selected.
        selectedTab?.select()
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Replaces the back arrow with a close icon whose click pops the activity's fragment back
        // stack.
        getHomeToolbar().backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        getHomeToolbar().setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun tabLayoutProcess() {
        val tabLayout = requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab
                // Tabs removed by updateTabs can no longer be selected, so only tabs that keep a
                // map entry reach this lookup.
                val fragment = fragmentHashMap.getValue(tab)
                FragmentUtil.replaceChildFragment(
                    this@SearchActivityDetailsBaseFragment,
                    fragment,
                    addToBackStack = false,
                    animationType = "none",
                    tag = getFragmentTag(fragment)
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

        })
    }

    /**
     * Each of the six child types maps to its own TAG, and any other fragment gets an empty tag.
     */
    private fun getFragmentTag(fragment: Fragment): String {
        return when (fragment) {
            is SearchActivityDetailsFragment -> SearchActivityDetailsFragment.TAG
            is SearchActivityCategoriesFragment -> SearchActivityCategoriesFragment.TAG
            is SearchActivityLegalFormFragment -> SearchActivityLegalFormFragment.TAG
            is SearchActivityGroupsFragment -> SearchActivityGroupsFragment.TAG
            is SearchActivityActivitiesFragment -> SearchActivityActivitiesFragment.TAG
            is SearchActivityApprovalsFragment  -> SearchActivityApprovalsFragment.TAG
            else -> ""
        }
    }

    private fun fetchBundle(bundle: Bundle?) {
        activityId = bundle?.getString(KEY_ACTIVITY_ID) ?:""
    }

    private fun callGetActivitySearchById(){
        // The loader is shown here and hidden as soon as the observer receives a result.
        requireView().findViewById<ProgressBar>(R.id.pbLoaderActivity)?.visibility = View.VISIBLE
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime; if the view
        // model returns null, nothing is observed and the loader stays visible.
        searchActivityViewModel.callGetActivitySearchById(activityId)?.observe(viewLifecycleOwner, Observer {activityDetailsResponse->
            requireView().findViewById<ProgressBar>(R.id.pbLoaderActivity)?.visibility = View.GONE
            // A non-null result is cached and shown, and a null one goes to the shared error
            // handling.
            if(activityDetailsResponse != null) {
              this.activityDetailsResponse=activityDetailsResponse
              updateUI()
            }else{
                somethingWentWrong()
            }

        })
    }



    private fun updateUI() {
        // Cleared because every call creates new child fragments and may run against a new view
        // with new tab objects.
        fragmentHashMap.clear()
        searchActivityDetailsFragment = SearchActivityDetailsFragment.newInstance(activityDetailsResponse)
        searchActivityCategoriesFragment = SearchActivityCategoriesFragment.newInstance(activityDetailsResponse)
        searchActivityLegalFormFragment = SearchActivityLegalFormFragment.newInstance(activityDetailsResponse)
        searchActivityGroupsFragment = SearchActivityGroupsFragment.newInstance(activityDetailsResponse)
        searchActivityActivitiesFragment = SearchActivityActivitiesFragment.newInstance(activityDetailsResponse)
        searchActivityApprovalsFragment = SearchActivityApprovalsFragment.newInstance(activityDetailsResponse)

        // Tab positions 0 to 5 pair with the fragments in the order created above, so the tab at
        // index 2 opens the legal form fragment.
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(0)] = searchActivityDetailsFragment
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(1)] = searchActivityCategoriesFragment
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(2)] = searchActivityLegalFormFragment
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(3)] = searchActivityGroupsFragment
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(4)] = searchActivityActivitiesFragment
        fragmentHashMap[requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(5)] = searchActivityApprovalsFragment

        // The details fragment is always shown first, and onResume may then re-select the stored
        // tab.
        FragmentUtil.replaceChildFragment(
            this@SearchActivityDetailsBaseFragment,
            searchActivityDetailsFragment,
            addToBackStack = false,
            animationType = "none",
            tag = SearchActivityDetailsFragment.TAG
        )
        // This runs after the map is filled because it removes map entries by tab object.
        updateTabs()
    }

    private fun updateTabs() {
        // Tabs are gathered first and removed afterwards because removing one shifts the indices.
        // If tab 1 were removed at once, getTabAt(2) would then return the old tab 3.
        val list = ArrayList<TabLayout.Tab>()
        // Only the first content item is checked; when responseContent is null or empty, every tab
        // is kept. Tab 0 (details) is never removed.
        activityDetailsResponse?.responseContent?.firstOrNull()?.let {
            if(it.licenseCategory.isNullOrEmpty()){
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(1)
                    ?.let {
                        list.add(it)
                        fragmentHashMap.remove(it)
                    }
            }
            if(it.legalForm.isNullOrEmpty()){
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(2)
                    ?.let {
                        list.add(it)
                        fragmentHashMap.remove(it)
                    }
            }
            if(it.activityGroup.isNullOrEmpty()){
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(3)
                    ?.let {
                        list.add(it)
                        fragmentHashMap.remove(it)
                    }
            }
            if(it.activityMainName.isNullOrEmpty()){
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(4)
                    ?.let {
                        list.add(it)
                        fragmentHashMap.remove(it)
                    }
            }
            if(it.externalEntity.isNullOrEmpty()){
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.getTabAt(5)
                    ?.let {
                        list.add(it)
                        fragmentHashMap.remove(it)
                    }
            }
            list.forEach {
                requireView().findViewById<ActivityDetailsTabLayout>(R.id.tlActivityDetails)?.removeTab(it)
            }

        }
    }

    companion object {
        /**
         * Argument key shared by newInstance and fetchBundle.
         */
        private const val KEY_ACTIVITY_ID = "key_activity_Id"
        /**
         * Stores the id in the fragment's arguments, where fetchBundle reads it back in onCreate.
         */
        fun newInstance(activityId: String) = SearchActivityDetailsBaseFragment().apply {
            arguments = bundleOf(KEY_ACTIVITY_ID to activityId)
        }

        /**
         * The class's simple name, used as its fragment tag.
         */
        val TAG: String = SearchActivityDetailsBaseFragment::class.java.simpleName
    }

}
