/*
 * Lists a user's court follow-up requests in three tabs, followup, rejected and closed, all filled
 * from one MyRequests response, with a status filter on the first tab. The type argument picks the
 * source: IndividualFollowupRequest loads through callGetMyRequests and CommunityFollowupRequest
 * through callGetUserRelatedCasesApi. Corporate mode first loads a company list, selects its first
 * entry and then loads the requests. Responses fill three lists held in this fragment, and
 * updateUI pushes the list for the current tab into one adapter that is created once and reused.
 * State shared with the details screen and the company picker lives in activity-scoped view
 * models, which onDestroy resets or clears.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.customviews.CaseRequestTabLayout
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CommunityFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.MyRequests
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CompanyFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

// the fragment initialization parameters
private const val ARG_AUTH_CODE = "auth_code"
private const val ARG_IS_FROM_CORPORATE = "arg_is_from_corporate"

/**
 *
 * This generic Fragment class handles following features
 * =====================================================
 * Handling following APIs
 * 1) Get Corporate BP List
 * 2) Get My Requests
 * 3) Get User Related Cases
 *
 * Handling tab Layout based on the API response
 * filtering Follow up request list based on status id
 * =====================================================
 *
 * */
class CasesRequestsFragment<T : FollowupRequest>(private val typeParameterClass: Class<T>) : BaseFragment() {

    /**
     * The fragment framework re-creates fragments through a public no-argument constructor. This
     * one types the fragment with the base FollowupRequest class, which matches neither class
     * tested in onActivityCreated, and typeParameterClass is not stored in the arguments.
     */
    @Suppress("UNCHECKED_CAST") constructor() : this(FollowupRequest::class.java as Class<T>)

    /**
     * All three view models come from the activity's store, so other fragments of the same
     * activity that use them share these instances; the details screen does so for
     * CTFollowUpRequestViewModel.
     */
    private val serviceInfoViewModel by sharedViewModel<ServiceInfoViewModel>(from = {
        (activity as ViewModelStoreOwner)
    })
    private val caseRequestsViewModel by sharedViewModel<CTFollowUpRequestViewModel>(from = {
        (activity as ViewModelStoreOwner)
    })
    private val corporateSelectionViewModel by sharedViewModel<CTCorporateSelectionViewModel>(from = {
        (activity as ViewModelStoreOwner)
    })

    /**
     * Created once in adapterProcess and kept on the fragment, so it survives view re-creation
     * while the fragment stays on the back stack.
     */
    private var adapter: CaseRequestAdapter<T>? = null
    /**
     * The filter menu item is null until the options menu is created, which is why tab changes
     * reach it through ?.
     */
    private var caseRequestItem: MenuItem? = null
    private var isFromCorporate: Boolean = false
    /**
     * Set on the first successful list response. While it is non-null, onActivityCreated redraws
     * from the stored lists and does not call the API again.
     */
    private var myRequests: MyRequests<*>? = null
    private var selectedCorporate: ResultsItemCorporate? = null
    /**
     * Tab index 0, 1 or 2. onResume restores it into the tab layout, and updateUI uses it to pick
     * the list.
     */
    private var selectedFragmentPosition = 0

    /**
     * Each list is replaced wholesale by the matching response section; a section missing from a
     * response leaves the previous contents in place.
     */
    private var followupList = arrayListOf<T>()
    private var rejectedList = arrayListOf<T>()
    private var closedList = arrayListOf<T>()
    private var companyList = arrayListOf<ResultsItemCorporate>()
    private var authCode = ""
    /**
     * Status id for filtering the first tab; -1, the initial value, and 0 both mean no filter.
     */
    private var selectedFilter = "-1"


    /**
     * Copies arguments into fields and into the shared view model; missing values become an empty
     * string or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        caseRequestsViewModel.service = arguments?.getParcelable("arg_object_service")
        caseRequestsViewModel.authCodeValue = arguments?.getString("auth_code") ?: ""
        authCode = arguments?.getString("auth_code") ?: ""
        isFromCorporate = arguments?.getBoolean("arg_is_from_corporate") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_case_request, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Corporate mode shows the company card. Its Change link opens CompanyFragment with the
        // current company list through FragmentUtil.addFragment.
        if (isFromCorporate)
            requireView().findViewById<CardView>(R.id.cvCompanyName)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvChange)?.setOnClickListener {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                CompanyFragment.newInstance(companyList),
                true,
                tag = CompanyFragment.TAG
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        tabLayoutProcess()
    }

    /**
     * Order matters: the adapter is created first, because every load ends in updateList, which
     * does nothing without an adapter. Then corporate mode with no companies loads the company
     * list; otherwise a screen with nothing cached loads by type, and one with a cached response
     * just redraws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        if (isFromCorporate && companyList.isEmpty())
            callGetCorporateBPListApi()
        else if (myRequests == null) {
            if (typeParameterClass == IndividualFollowupRequest::class.java)
                callGetMyRequests()
            if (typeParameterClass == CommunityFollowupRequest::class.java)
                callGetUserRelatedCasesApi()
        } else
            updateUI()
        // LiveData hands its current value to a new observer, so on returning to the screen a
        // selection equal to the one the shared view model holds only refreshes the name. A
        // different non-null company reloads the requests and is then stored, and null is ignored.
        corporateSelectionViewModel.selectedCorporate.observe(viewLifecycleOwner) {
            if (it != null) {
                requireView().findViewById<CustomTextView>(R.id.tvCorporateName)?.text = it.corporateBPName
                if (it != caseRequestsViewModel.selectedCorporate)
                    callGetMyRequests()
                caseRequestsViewModel.selectedCorporate = it
            }
        }


    }

    /**
     * Sets the title from the service name (or empty), shows the activity tab bar that the details
     * screen hides, and reselects the saved tab. If that tab is not already selected,
     * onTabSelected runs and loads its list; if it is, TabLayout calls onTabReselected, which does
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        toolbarProcess(caseRequestsViewModel.service?.name ?: "")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        requireView().findViewById<CaseRequestTabLayout>(R.id.tlCaseRequest)?.let {
            val tabAt: TabLayout.Tab? = it.getTabAt(selectedFragmentPosition)
            tabAt?.select()
        }
    }

    override fun onDestroy() {
        caseRequestsViewModel.reset()
        corporateSelectionViewModel.selectedCorporate.value = null
        serviceInfoViewModel.selectedItem.value = null
        super.onDestroy()
    }

    /**
     * The icon shows the selected variant whenever selectedFilter is not -1, so also for 0, and
     * the item is hidden on tabs 1 and 2. A click records routeFrom from the fragment's type and
     * opens the filter screen, whose callback only stores the chosen status; the list is
     * refiltered the next time updateUI runs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        caseRequestItem = menu.findItem(R.id.attractions_filter)
        caseRequestItem?.isVisible = true
        if (selectedFilter != "-1") {
            caseRequestItem?.setIcon(R.drawable.ic_filter_selected_android)
        } else {
            caseRequestItem?.setIcon(R.drawable.ic_filter_android)
        }
        if (selectedFragmentPosition == 1 || selectedFragmentPosition == 2)
            caseRequestItem?.isVisible = false
        caseRequestItem?.setOnMenuItemClickListener {
            if (typeParameterClass == IndividualFollowupRequest::class.java)
                caseRequestsViewModel.routeFrom = CourtsRouteFrom.IND_JUDICIAL
            if (typeParameterClass == CommunityFollowupRequest::class.java)
                caseRequestsViewModel.routeFrom = CourtsRouteFrom.IND_COMMUNITY
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                CaseRequestFilterFragment(selectedItem = -1, onItemClick = { selectedFilter = it }),
                true,
                tag = CaseRequestFilterFragment.TAG
            )
            true
        }
    }

    private fun adapterProcess(followupList: ArrayList<FollowupRequest>?) {
        if (!followupList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE

            val adapter = CaseRequestAdapter(mContext, followupList) { view, data ->
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CaseRequestDetailsFragment.newInstance(
                        authCode = authCode,
                        corporateBP = selectedCorporate?.corporateBP ?: "",
                        requestId = data?.requestID ?: ""
                    ),
                    true,
                    "slide_up_down",
                    CaseRequestDetailsFragment.TAG
                )
            }
            requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)?.adapter = adapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)?.visibility = View.GONE
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.did_not_apply)
    }


    private fun tabLayoutProcess() {
        // Tab 0 goes through updateUI so the status filter is applied; tabs 1 and 2 show their
        // lists unfiltered and hide the filter item. A null tab counts as position 0.
        requireView().findViewById<CaseRequestTabLayout>(R.id.tlCaseRequest)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedFragmentPosition = tab?.position ?: 0
                when (selectedFragmentPosition) {
                    0 -> {
                        caseRequestItem?.isVisible = true
                        updateUI()
                    }
                    1 -> {
                        caseRequestItem?.isVisible = false
                        updateList(rejectedList)
                    }
                    2 -> {
                        caseRequestItem?.isVisible = false
                        updateList(closedList)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Item clicks set routeFrom from the type argument before opening the details screen, which
     * chooses its API from it. The corporate BP passed along comes from the shared selection, and
     * a null request id is sent as an empty string.
     */
    private fun adapterProcess() {
        if (adapter == null)
            adapter = CaseRequestAdapter(requireContext(), arrayListOf()) { view, data ->
                if (typeParameterClass == IndividualFollowupRequest::class.java)
                    caseRequestsViewModel.routeFrom = CourtsRouteFrom.IND_JUDICIAL
                if (typeParameterClass == CommunityFollowupRequest::class.java)
                    caseRequestsViewModel.routeFrom = CourtsRouteFrom.IND_COMMUNITY
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    CaseRequestDetailsFragment.newInstance(
                        authCode = authCode,
                        corporateBP = caseRequestsViewModel.selectedCorporate?.corporateBP ?: "",
                        requestId = data.requestID ?: ""
                    ),
                    true,
                    "slide_up_down",
                    CaseRequestDetailsFragment.TAG
                )
            }
        requireView().findViewById<RecyclerView>(R.id.rvCaseRequest)?.adapter = adapter

    }

    @Suppress("UNCHECKED_CAST")
    private fun callGetCorporateBPListApi() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        val findHallsLiveData: LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>> =
            caseRequestsViewModel.callCorporateBPList()
        // The loader is hidden before the result is read, for success and both error kinds.
        findHallsLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            object : CTResponseSimplifier<List<ResultsItemCorporate>>(it) {
                override fun data(data: List<ResultsItemCorporate>) {
                    companyList.addAll(data)
                    if (companyList.isNotEmpty()) {
                        caseRequestsViewModel.selectedCorporate = companyList[0]
                        requireView().findViewById<CustomTextView>(R.id.tvCorporateName)?.text =
                            caseRequestsViewModel.selectedCorporate?.corporateBPName
                        companyList[0].isSelected = true
                        callGetMyRequests()
                    }
                }

                /***
                 *Api HTTP error Response
                 */
                override fun dataError(code: Int, error: String?) {
                    somethingWentWrong()
                }

                /***
                 *Generic Api error
                 */
                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error, {})
                }

            }
        }
    }

    /**
     * Used for the individual type and for corporate mode. On success it caches the response in
     * myRequests, replaces each of the three lists whose section is present, and redraws.
     */
    private fun callGetMyRequests() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        val findHallsLiveData: LiveData<Resource<MyRequests<IndividualFollowupRequest>>> =
            caseRequestsViewModel.callGetMyRequests()
        findHallsLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            object : CTResponseSimplifier<MyRequests<IndividualFollowupRequest>>(customResource = it) {
                @Suppress("UNCHECKED_CAST")
                override fun data(data: MyRequests<IndividualFollowupRequest>) {
                    myRequests = data
                    data.followup?.results?.let {
                        followupList.clear()
                        followupList.addAll(it as ArrayList<T>)
                    }
                    data.rejected?.results?.let {
                        rejectedList.clear()
                        rejectedList.addAll(it as ArrayList<T>)
                    }
                    data.closed?.results?.let {
                        closedList.clear()
                        closedList.addAll(it as ArrayList<T>)
                    }
                    updateUI()
                }

                override fun dataError(code: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error, {})
                }
            }
        }
    }

    /**
     * Same caching and list handling as callGetMyRequests, for the community type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun callGetUserRelatedCasesApi() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        val findHallsLiveData: LiveData<Resource<MyRequests<CommunityFollowupRequest>>> =
            caseRequestsViewModel.callGetUserRelatedCasesApi()
        findHallsLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            object : CTResponseSimplifier<MyRequests<CommunityFollowupRequest>>(customResource = it) {
                @Suppress("UNCHECKED_CAST")
                override fun data(data: MyRequests<CommunityFollowupRequest>) {
                    myRequests = data
                    data.followup?.results?.let {
                        followupList.clear()
                        followupList.addAll(it as ArrayList<T>)
                    }
                    data.rejected?.results?.let {
                        rejectedList.clear()
                        rejectedList.addAll(it as ArrayList<T>)
                    }
                    data.closed?.results?.let {
                        closedList.clear()
                        closedList.addAll(it as ArrayList<T>)
                    }
                    updateUI()
                }

                override fun dataError(code: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error, {})
                }
            }
        }
    }

    /**
     * Refreshes the corporate name, then sends the current tab's list to the adapter; the filter
     * applies only on tab 0.
     */
    private fun updateUI() {
        requireView().findViewById<CustomTextView>(R.id.tvCorporateName)?.let {
            it.text = caseRequestsViewModel.selectedCorporate?.corporateBPName
        }

        when (selectedFragmentPosition) {
            0 -> {
                filterFollowupRequests(followupList)
            }
            1 -> {
                updateList(rejectedList)
            }
            2 -> {
                updateList(closedList)
            }
        }
    }

    /**
     * Keeps the items whose requestStatus equals selectedFilter. For example, with filter 4 and
     * statuses 1, 4, 4 the tab shows the last two; with -1 or 0 the full followup list is shown.
     */
    private fun filterFollowupRequests(followupList: ArrayList<T>?) {
        val filterList = ArrayList<T>()
        if (selectedFilter != "-1" && selectedFilter != "0") {
            followupList?.forEach {
                if (it.requestStatus == selectedFilter) {
                    filterList.add(it)
                }
            }
            updateList(filterList)
        } else {
            updateList(this.followupList)
        }
    }

    private fun updateList(list: ArrayList<T>) {
        adapter?.updateList(list)
    }

    companion object {
        val TAG: String = CasesRequestsFragment::class.java.simpleName
        /**
         * The type argument goes to the constructor, not into the bundle; the bundle keys match
         * those read in onCreate.
         */
        fun <T : FollowupRequest> newInstance(
            service: ServiceObject?,
            authCode: String,
            isFromCorporate :Boolean,
            typeParameterClass: Class<T>
        ) = CasesRequestsFragment(typeParameterClass).apply {
                arguments = bundleOf(
                    "arg_object_service" to service,
                    "auth_code" to authCode,
                    "arg_is_from_corporate" to isFromCorporate
                )
            }
    }


}
