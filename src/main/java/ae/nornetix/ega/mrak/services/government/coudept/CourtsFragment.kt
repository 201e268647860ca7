/*
 * Shows the courts department's services as an expandable section list and sends a tapped service
 * to the screen that handles it. The section data is parsed once from a bundled JSON asset and
 * wrapped into SectionGroup items for CourtsAdapter. A tap stores the service and runs
 * handleSelectionProcess. Two product ids open their screens at once. The others need a signed-in
 * user who passes UserTypeCheckHelper, and most also need a fetched authorization code before
 * openService picks the destination fragment. The route field keeps state across the trip to
 * LoginActivity, so onResume can rerun the sign-in check when the user comes back.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.common.CourtsCasesDeptFragment
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CommunityFollowupRequest
import ae.nornetix.ega.mrak.network.responses.coudept.IndividualFollowupRequest
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.network.responses.searchList.SectionGroup
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.NewRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRecordRequestFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.viewModel

class CourtsFragment : BaseFragment() {

    /**
     * Injected through Koin's viewModel delegate, and used only to fetch the user's authorization
     * codes.
     */
    private val ctDeptViewModel: CTDeptViewModel by viewModel()

    /**
     * Filled only while empty, so a second adapterProcess call on the same fragment instance,
     * after its view is recreated, reuses the groups instead of adding them again.
     */
    private val sectionGroupList: ArrayList<SectionGroup> = ArrayList()
    private var departmentListResponse: DepartmentListResponse? = null
    /**
     * Set only by the adapter click callback. The selection, access-check and openService paths
     * all read it, and each is reached only after a tap.
     */
    private lateinit var selectedService: ServiceObject
    /**
     * Cache of fetched codes: once it is non-empty, later selections go straight to openService
     * without another API call.
     */
    internal val authCodeList: ArrayList<AuthCode> = ArrayList()
    /**
     * ROUTE_NONE means idle, ROUTE_LOGIN means the login screen was launched and a return is
     * awaited, and ROUTE_SERVICE means a service screen was opened.
     */
    private var route = ROUTE_NONE

    /**
     * Stays empty until an auth-code product is chosen; CTS000 and RES46 leave whatever an earlier
     * selection stored.
     */
    internal var selectedAuthCode: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The department layout is inflated into BaseFragment's contentContainer, and the base
        // view is what gets returned.
        inflater.inflate(R.layout.fragment_courts_department, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        adapterProcess()
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.rak_courts_department)

        // Makes the host activity's tab layout visible each time this screen resumes.
        val fragmentContainerView = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        fragmentContainerView?.visibility = View.VISIBLE

        // Runs after every resume, including the return from LoginActivity.
        screenRoutingProcess()
    }

    private fun adapterProcess() {

        if (departmentListResponse == null) {

            // Parsed only once per fragment instance; if the asset can't be read, the response
            // stays null and the list stays empty.
            val responseJson = JSONReaderHelper.readJSONFromAsset(requireContext(), "search_home_updated_new.json")
            departmentListResponse = if (responseJson != null) {

                val type = object : TypeToken<DepartmentListResponse>() {}.type
                Gson().fromJson(responseJson, type)
            } else {
                null
            }
        }

        if (sectionGroupList.isEmpty() && departmentListResponse != null) {
            // Uses the department at index 1 of the asset, so the asset must list at least two
            // departments.
            departmentListResponse?.departmentList?.get(1)?.sections?.let {

                for (section in it) {
                    sectionGroupList.add(SectionGroup(section.getSectionName(), section.icon, section.servicesList))
                }
            }
        }

        // A fresh adapter is built on every call; the first callback argument is ignored.
        val courtsAdapter = CourtsAdapter(requireContext(), sectionGroupList) { _, serviceObject ->

            selectedService = serviceObject
            handleSelectionProcess()
        }

        requireView().findViewById<RecyclerView>(R.id.rvCourts)?.adapter = courtsAdapter

        // Every group whose isExpanded flag is set is passed to toggleGroup on the new adapter.
        for (section in sectionGroupList) {

            if (section.isExpanded) {
                courtsAdapter.toggleGroup(section)
            }
        }
    }

    private fun handleSelectionProcess() {

        // CTS001 and CTS002 open with no sign-in check. The mapped ids only store an auth code,
        // for example CTS006 stores the CORPORATE code. Any other id, such as CTS000 or RES46,
        // goes to the sign-in check with selectedAuthCode unchanged.
        when (selectedService.product_id) {

            "CTS001" -> {
                FragmentUtil.replaceFragment(activity as AppCompatActivity, CourtsCaseInquiryFragment(), true, tag = CourtsCaseInquiryFragment.TAG)
                return
            }
            "CTS002" -> {
                FragmentUtil.replaceFragment(activity as HomeActivity, PowerOfAttorneyFragment(), true, tag = PowerOfAttorneyFragment.TAG)
                return
            }

            "CTS003", "CTS004", "CTS012", "CTS013" -> selectedAuthCode = CTSectionAuthCode.INDIVIDUAL.authCode
            "CTS005", "CTS006" -> selectedAuthCode = CTSectionAuthCode.CORPORATE.authCode
            "CTS007", "CTS008" -> selectedAuthCode = CTSectionAuthCode.LAWYER.authCode
            "CTS009", "CTS010", "CTS011" -> selectedAuthCode = CTSectionAuthCode.JUDGE.authCode
        }

        signInTypeCheckProcess()
    }

    private fun screenRoutingProcess() {

        // True only after openLoginScreen, so the first resume of the screen does nothing here.
        if (route == ROUTE_LOGIN) {
            signInTypeCheckProcess()
        }
    }

    private fun signInTypeCheckProcess() {

        // No user, a guest session or an isTARRISHSignedIn session all count as not signed in for
        // these services.
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true) {

            // Trace: a guest taps CTS003 with route NONE, so login opens and route becomes LOGIN.
            // If they come back still a guest, the route is reset here instead of reopening login,
            // so the user isn't sent into a loop.
            if (route == ROUTE_NONE) {

                openLoginScreen()
            } else {
                route = ROUTE_NONE
            }
        } else {
            // A signed-in user clears any pending route before the access check.
            route = ROUTE_NONE
            userTypeCheckProcess()
        }
    }

    private fun openLoginScreen() {
        val intent = Intent(context, LoginActivity::class.java)
        // Flag passed to LoginActivity under this key.
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        // Set after launch so the next onResume of this fragment knows it is returning from login.
        route = ROUTE_LOGIN
    }

    private fun userTypeCheckProcess() {

        // Falls back to an empty User when none is set. The extra no-access message is passed only
        // for the INDIVIDUAL code and is empty otherwise.
        val canUserAccess = UserTypeCheckHelper.canUserAccessService(
            requireContext(),
            user ?: User(),
            getString(R.string.rak_courts_department),
            selectedService.name,
            if (selectedAuthCode == CTSectionAuthCode.INDIVIDUAL.authCode) getString(R.string.individuals_services_no_access) else ""
        )

        if (canUserAccess) {
            // Only CTS000, the auth-code products and RES46 are handled; CTS001 and CTS002 never
            // reach this point.
            when (selectedService.product_id) {
                "CTS000" -> {
                    FragmentUtil.replaceFragment(context as AppCompatActivity, CourtsCasesDeptFragment(), true, tag = CourtsCasesDeptFragment.TAG)
                    route = ROUTE_SERVICE
                }
                "CTS003", "CTS004", "CTS005", "CTS006", "CTS007", "CTS008", "CTS009", "CTS010", "CTS011", "CTS012", "CTS013" -> {
                    // The codes are fetched once; later selections check the cached list.
                    if (authCodeList.isEmpty()) {
                        callGetAuthorizationCodeApi()
                    } else {
                        openService()
                    }
                }

                "RES46" -> {
                    FragmentUtil.replaceFragment(context as AppCompatActivity, NoCaseRecordRequestFragment.newInstance(getString(R.string.rak_courts_department)), true, tag = NoCaseRecordRequestFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
        }
    }

    private fun callGetAuthorizationCodeApi() {

        // The loading overlay stays visible until the observer receives a result.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed; each
        // call adds a new observation.
        ctDeptViewModel.callGetAuthorizationCodeApi().observe(viewLifecycleOwner) {

            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : CTResponseSimplifier<List<AuthCode>>(it) {

                override fun data(data: List<AuthCode>) {
                    // Replaces the cache. An empty result shows the generic error and leaves the
                    // list empty, so the next selection fetches again.
                    this@CourtsFragment.authCodeList.clear()
                    this@CourtsFragment.authCodeList.addAll(data)

                    if (authCodeList.isEmpty()) {
                        somethingWentWrong()
                    } else {
                        openService()
                    }
                }

                override fun dataError(status: Int, error: String?) {

                    // The INDIVIDUAL code gets the no-access message; any other code asks the user
                    // to register with the courts.
                    DialogUtil.showAlertDialog(requireContext(), getString(if (selectedAuthCode == CTSectionAuthCode.INDIVIDUAL.authCode) R.string.individuals_services_no_access else R.string.register_with_courts))
                }

                override fun apiError(error: String) {
                    somethingWentWrong()
                }
            }
        }
    }

    /**
     * Every branch first checks that the user's codes include selectedAuthCode, and only navigates
     * and sets ROUTE_SERVICE on a match. The boolean argument is true only for the CORPORATE code,
     * for example CTS005.
     */
    internal fun openService() {

        when (selectedService.product_id) {
            "CTS003", "CTS005", "CTS007" -> {
                if (isAuthCodeAvailable()) {
                    // CTS003, CTS005 and CTS007 share CasesRequestsFragment with
                    // IndividualFollowupRequest, while CTS012 uses the same fragment with
                    // CommunityFollowupRequest.
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, CasesRequestsFragment.newInstance(selectedService, selectedAuthCode, selectedAuthCode == CTSectionAuthCode.CORPORATE.authCode, IndividualFollowupRequest::class.java), true, tag = CasesRequestsFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS004", "CTS006", "CTS008" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, NewRequestFragment.newInstance(selectedService, selectedAuthCode, selectedAuthCode == CTSectionAuthCode.CORPORATE.authCode), true, tag = NewRequestFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS009" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, PendingRequestsFragment.newInstance(), true, tag = PendingRequestsFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS010" -> {
                if (isAuthCodeAvailable()) {
                    // The only branch that passes the "slide_up_down" argument.
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, SignMultipleDecisionsFragment.newInstance(), true, "slide_up_down", SignMultipleDecisionsFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS011" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, TaskFollowUpFragment.newInstance(), true, tag = TaskFollowUpFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS012" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, CasesRequestsFragment.newInstance(selectedService, selectedAuthCode, selectedAuthCode == CTSectionAuthCode.CORPORATE.authCode, CommunityFollowupRequest::class.java), true, tag = CasesRequestsFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
            "CTS013" -> {
                if (isAuthCodeAvailable()) {
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, CommunityRequestFragment.newInstance(selectedService, selectedAuthCode), true, tag = CommunityRequestFragment.TAG)
                    route = ROUTE_SERVICE
                }
            }
        }
    }

    /**
     * Linear search for a code equal to selectedAuthCode. On a miss it shows the same dialog as
     * dataError and returns false, so the caller neither navigates nor changes route.
     */
    private fun isAuthCodeAvailable(): Boolean {

        val iterator = authCodeList.iterator()
        while (iterator.hasNext()) {
            if (selectedAuthCode == iterator.next().authCode) {
                return true
            }
        }

        DialogUtil.showAlertDialog(requireContext(), getString(if (selectedAuthCode == CTSectionAuthCode.INDIVIDUAL.authCode) R.string.individuals_services_no_access else R.string.register_with_courts))
        return false
    }

    companion object {
        private const val ROUTE_LOGIN = "route_login"
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_SERVICE = "route_service"
        /**
         * Used as the fragment tag when this screen is added through a fragment transaction.
         */
        val TAG: String = CourtsFragment::class.java.simpleName
    }
}
