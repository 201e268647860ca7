/*
 * Shows the public prosecution service catalogue as a grouped, searchable list and sends a tapped
 * service to its screen. The catalogue is parsed once from a bundled JSON asset. Both adapters
 * report a tap by setting selectedService and calling serviceSelectionProcess. That method opens a
 * few inquiry screens directly and sends every other service through the access check, whose
 * success path (showServiceProcess) picks a screen by product_id. Some of those screens first need
 * authorization codes fetched through the view model. The route field records whether login was
 * launched, so that onResume can retry the access check once the user comes back.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.ServiceAccessRoute
import ae.nornetix.ega.mrak.helpers.AccessDeniedReason
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.helpers.ServiceAccessManager
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.common.PPDCasesDeptFragment
import ae.nornetix.ega.mrak.mycases.common.PPDMyCasesBaseFragment
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.network.responses.searchList.Section
import ae.nornetix.ega.mrak.network.responses.searchList.SectionGroup
import ae.nornetix.ega.mrak.search.PPSearchListAdapter
import ae.nornetix.ega.mrak.services.government.coudept.CourtsAdapter
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealRegistrationFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDAppealFragment
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import android.app.SearchManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.observe
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The parsed response, the group list and the fetched codes live on the fragment rather than the
 * view. When the view is rebuilt they are reused instead of being parsed or fetched again.
 */
class PPDFragment : BaseFragment() {

    companion object {
        val TAG: String = PPDFragment::class.java.simpleName
    }

    /**
     * Koin resolves the view model on first access, which happens only when authorization codes
     * are fetched.
     */
    private val ppdViewModel: PPDViewModel by lazy {
        getViewModel()
    }
    /**
     * Grouped adapter shown by default. The RecyclerView is switched between it and the search
     * adapter when the search item expands or collapses.
     */
    private var ppdAdapter: CourtsAdapter? = null

    private var ppdSearchAdapter: PPSearchListAdapter? = null
    private var departmentListResponse: DepartmentListResponse? = null

    /**
     * Filled only once, from the first department's sections, and kept when the view is recreated.
     */
    private val sectionGroupList = ArrayList<SectionGroup>()
    /**
     * Cache of codes from the last successful fetch. While it is non-empty, later taps on
     * code-gated services skip the network call.
     */
    internal val authCodeList = ArrayList<AuthCode>()

    /**
     * Set by both adapter click callbacks before any routing method runs. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedService: ServiceObject
    /**
     * NONE means idle, SERVICE means a service screen was opened, and LOGIN means the login screen
     * was launched and the access check is waiting to be retried.
     */
    private var route: ServiceAccessRoute = ServiceAccessRoute.NONE
    /**
     * Set from PPDAuthCode just before the codes are checked, and compared against each fetched
     * AuthCode by isAuthCodeAvailable.
     */
    private var selectedAuthCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the search item can be wired up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list layout is attached inside the base fragment's content container, so the view
        // returned is the base view that wraps it.
        inflater.inflate(R.layout.fragment_ppd_list, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because adapterProcess uses requireView, which exists only after onCreateView.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.ppd_title)
        // The host activity's tab strip is shown again each time this screen resumes.
        var tabLayout = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        if (tabLayout != null) {
            tabLayout.visibility = View.VISIBLE
        }
        // Runs on every resume so that returning from the login screen can continue the pending
        // service access.
        screenRoutingProcess()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // While search is expanded, the list shows flat results from the search adapter.
                requireView().findViewById<RecyclerView>(R.id.rvServices).adapter =
                    ppdSearchAdapter
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // On collapse, the grouped adapter goes back, with group expansion state held in
                // sectionGroupList.
                requireView().findViewById<RecyclerView>(R.id.rvServices).adapter =
                    ppdAdapter
                return true
            }
        })
        searchItem?.isVisible = true
        // Assumes the host is HomeActivity; the cast throws ClassCastException otherwise.
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Getting SearchView from Searchitem
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = resources.getString(R.string.search_services)
        searchView.isSubmitButtonEnabled = false
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submission to the SearchView's default handling.
                return false
            }

            // Each keystroke re-filters from the full section list, not from the previous result.
            // An empty query matches every service. The adapters are swapped only by the expand
            // listener, since collapsing clears the query after the grouped adapter is restored.
            override fun onQueryTextChange(newText: String?): Boolean {
                ppdSearchAdapter?.filter(getFilteredList(newText ?: ""))

                return false
            }
        })
        // Links the SearchView to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    /**
     * Keeps every section, even one left with no matches, so section headers stay stable. Names
     * are compared ignoring case, in English or Arabic, and a null name never matches. For
     * example, query "appeal" with section A [Appeal Registration, Case Inquiry] and section B
     * [Hearing] gives A [Appeal Registration], B [], and matchCount 1. Each section is copied and
     * given a new services list, so the full catalogue used by later keystrokes is never narrowed.
     */
    private fun getFilteredList(newText: String): List<Section> {
        val filteredList = ArrayList<Section>()
        var matchCount = 0
        (departmentListResponse?.departmentList?.get(0)?.sections ?: listOf()).forEach {
            val list = ArrayList<ServiceObject>()
            (it.servicesList ?: listOf()).forEach {
                if (it.service_name_en?.contains(newText, true) == true ||
                    it.service_name_ar?.contains(newText, true) == true
                ) {
                    list.add(it)
                    ++matchCount
                }
            }
            filteredList.add(it.copy().apply {
                servicesList = list
            })
        }
        // The match count is used only for this log line.
        Log.d(TAG, "getFilteredList: $matchCount")
        return filteredList
    }

    private fun adapterProcess() {
        if (departmentListResponse == null) {
            // The asset is read only while no response is held. If the asset can't be read, the
            // response stays null and both adapters get empty lists.
            val strJson = JSONReaderHelper.readJSONFromAsset(mContext, "search_home_updated_new.json")
            departmentListResponse = if (strJson != null) {
                Gson().fromJson(strJson, object : TypeToken<DepartmentListResponse>() {}.type)
            } else null
        }
        // Guarded so that rebuilding the view doesn't append the same groups a second time.
        if (sectionGroupList.isEmpty()) {
            departmentListResponse?.departmentList?.get(0)?.sections?.forEach {
                sectionGroupList.add(SectionGroup(it.getSectionName(), it.icon, it.servicesList))
            }
        }
        // The search adapter is built over all sections of the first department. Later filtering
        // passes it the narrowed lists from getFilteredList.
        ppdSearchAdapter =
            PPSearchListAdapter(departmentListResponse?.departmentList?.get(0)?.sections ?: listOf())
            { view, service ->
                selectedService = service
                serviceSelectionProcess()
            }
        ppdAdapter =
            CourtsAdapter(mContext, sectionGroupList) { view, service ->
                selectedService = service
                serviceSelectionProcess()
            }
        // A new adapter is set on every view creation, because the previous RecyclerView is gone.
        requireView().findViewById<RecyclerView>(R.id.rvServices)?.adapter =
            ppdAdapter
        // Groups still flagged expanded from an earlier view are passed to toggleGroup on the new
        // adapter.
        sectionGroupList.forEach {
            if (it.isExpanded) {
                ppdAdapter?.toggleGroup(it)
            }
        }
    }

    /**
     * PP001 to PP003 open directly with no access check, and PP004 does nothing. Every other id,
     * for example "Y_05", goes through serviceAccessProcess; if access is granted,
     * showServiceProcess opens AppealRegistrationFragment.
     */
    private fun serviceSelectionProcess() {
        when (selectedService.product_id) {
            "PP001" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    CaseInquiryFragment(selectedService.name),
                    true,
                    "slide_up_down",
                    CaseInquiryFragment.TAG
                )
                route = ServiceAccessRoute.SERVICE
                return
            }
            "PP002" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    RequestInquiryFragment.newInstance(selectedService.name),
                    true,
                    "slide_up_down",
                    RequestInquiryFragment.TAG
                )
                route = ServiceAccessRoute.SERVICE
                return
            }
            "PP003" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    HearingSessionInquiryFragment.newInstance(selectedService.name),
                    true,
                    "slide_up_down",
                    HearingSessionInquiryFragment.TAG
                )
                route = ServiceAccessRoute.SERVICE
                return
            }
            "PP004" -> {
                return
            }
        }
        serviceAccessProcess()
    }

    /**
     * Only LOGIN re-runs the access check. NONE and SERVICE leave the list as it is.
     */
    private fun screenRoutingProcess() {
        when (route) {
            ServiceAccessRoute.NONE,
            ServiceAccessRoute.SERVICE -> {
            }
            ServiceAccessRoute.LOGIN -> {
                serviceAccessProcess()
            }
        }
    }

    /**
     * The result comes back through one of the two overrides on this ServiceAccessManager,
     * labelled with the public prosecution name.
     */
    private fun serviceAccessProcess() {
        object : ServiceAccessManager(getString(R.string.public_prosecution)) {
            override fun canAccess() {
                showServiceProcess()
            }

            override fun cannotAccess(accessDeniedReason: AccessDeniedReason) {
                // LOGIN is kept for NOT_SIGNED_IN so that loginRequired can tell a first attempt
                // from a return. Trace: with route NONE and the user signed out, the login screen
                // opens and route becomes LOGIN. If the user comes back still signed out, onResume
                // repeats the check, loginRequired sees LOGIN and resets to NONE without opening
                // login again. If the user signed in, canAccess opens the service.
                if (accessDeniedReason != AccessDeniedReason.NOT_SIGNED_IN) route = ServiceAccessRoute.NONE
                when (accessDeniedReason) {
                    AccessDeniedReason.EMPTY_BP_NUMBER -> {
                        DialogUtil.showNoServiceAccessDialog(
                            requireContext(),
                            getString(R.string.public_prosecution)
                        )
                    }
                    AccessDeniedReason.SOP1 -> {
                        DialogUtil.showSOP1NoServiceAccessDialog(
                            requireContext(),
                            getString(R.string.public_prosecution),
                            selectedService.name
                        )
                    }
                    AccessDeniedReason.NOT_SIGNED_IN -> {
                        loginRequired()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private fun loginRequired() {
        if (route != ServiceAccessRoute.LOGIN) {
            openLoginScreen()
        } else {
            route = ServiceAccessRoute.NONE
        }
    }

    private fun openLoginScreen() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // Passes a flag that the login activity reads to choose its view.
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        // Set after launching, so the next onResume routes back into serviceAccessProcess.
        route = ServiceAccessRoute.LOGIN
    }

    /**
     * Reached only from canAccess. Most ids open a screen right away. Y_17, Y_35 and Y_27 first
     * need the matching authorization code, and ids not listed open the generic inquiry screen.
     */
    private fun showServiceProcess() {
        when (selectedService.product_id) {
            "Y_05" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    AppealRegistrationFragment.newInstance(selectedService),
                    true,
                    "slide_up_down",
                    AppealRegistrationFragment.TAG
                )
            }
            "Y_12" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    EPetitionFragment.newInstance(selectedService),
                    true,
                    "slide_up_down",
                    EPetitionFragment.TAG
                )
            }
            "Y_14",
            "Y_15",
            "Y_16",
            "Y_24",
            "Y_32",
            "Y_34" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    PPDAppealFragment.newInstance(selectedService),
                    true,
                    "slide_up_down",
                    PPDAppealFragment.TAG
                )
            }
            "Y_17",
            "Y_35" -> {
                selectedAuthCode = PPDAuthCode.CASSATION_REGISTRATION.authCode
                if (authCodeList.isEmpty()) {
                    // Codes are fetched only while the cache is empty. After an empty or failed
                    // fetch the cache stays empty, so the next tap fetches again.
                    callGetAuthorizationCodeApi()
                } else {
                    showAuthorizedService()
                }
            }
            "Y_27" -> {
                selectedAuthCode = PPDAuthCode.GOVERNMENT_ENTITIES_PETITION_SERVICE.authCode
                if (authCodeList.isEmpty()) {
                    callGetAuthorizationCodeApi()
                } else {
                    showAuthorizedService()
                }
            }
            "PP000" -> {
                // No animation name is passed here, so FragmentUtil's default is used.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PPDMyCasesBaseFragment(),
                    true,
                    tag = PPDMyCasesBaseFragment.TAG
                )
            }
            "PP005" -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    PPDCasesDeptFragment(),
                    true,
                    tag = PPDCasesDeptFragment.TAG
                )
            }
            else -> {
                FragmentUtil.replaceFragment(
                    context as AppCompatActivity,
                    IndividualServicesInquiryFragment.newInstance(
                        getString(R.string.public_prosecution),
                        selectedService
                    ),
                    true,
                    "slide_up_down",
                    IndividualServicesInquiryFragment.TAG
                )
            }
        }
        // Set for every branch, including the code-gated ones that have only started a fetch or
        // shown a dialog.
        route = ServiceAccessRoute.SERVICE
    }

    private fun callGetAuthorizationCodeApi() {
        // The loader is shown for the fetch and hidden on any response, success or error.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // Observed with the view's lifecycle, so the callback stops when the view is destroyed.
        // Each call starts a new observation.
        ppdViewModel.callGetAuthorizationCodeApi().observe(viewLifecycleOwner) { response ->
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            // PPDResponseSimplifier sorts the response into data, dataError or apiError.
            object : PPDResponseSimplifier<List<AuthCode>?>(response) {
                override fun data(statusCode: Int, data: List<AuthCode>?) {
                    // The cache is replaced rather than appended, and a null list counts as empty.
                    authCodeList.clear()
                    authCodeList.addAll(data ?: ArrayList())
                    // An empty code list means the user can't use these services, so the user is
                    // told to register instead.
                    if (authCodeList.isEmpty()) {
                        DialogUtil
                            .showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                    } else {
                        showAuthorizedService()
                    }
                }

                override fun dataError(errorCode: Int, errorMessage: String) {
                    DialogUtil
                        .showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                }

                override fun apiError(message: String) {
                    somethingWentWrong()
                }
            }
        }
    }

    /**
     * Only Y_17, Y_35 and Y_27 are handled. For any other id nothing happens. The screen opens
     * only when selectedAuthCode is among the cached codes; otherwise the registration dialog is
     * shown.
     */
    internal fun showAuthorizedService() {
        when (selectedService.product_id) {
            "Y_17",
            "Y_35" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(
                        context as AppCompatActivity,
                        PPDAppealFragment.newInstance(selectedService),
                        true,
                        "slide_up_down",
                        PPDAppealFragment.TAG
                    )
                    route = ServiceAccessRoute.SERVICE
                } else {
                    DialogUtil
                        .showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                }
            }
            "Y_27" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(
                        context as AppCompatActivity,
                        GovPetitionFragment.newInstance(selectedService),
                        true,
                        "slide_up_down",
                        GovPetitionFragment.TAG
                    )
                    route = ServiceAccessRoute.SERVICE
                } else {
                    DialogUtil
                        .showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                }
            }
        }
    }

    /**
     * Linear scan with exact, case-sensitive string equality; returns false when the cache is
     * empty.
     */
    private fun isAuthCodeAvailable(): Boolean {
        authCodeList.forEach {
            if (selectedAuthCode == it.authCode) {
                return true
            }
        }
        return false
    }
}
