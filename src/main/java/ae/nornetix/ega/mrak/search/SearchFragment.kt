/*
 * Loads a catalogue of government services from a bundled JSON asset and flattens each
 * department's sections into one service list. It shows the list in a RecyclerView and narrows it
 * as the user types in the toolbar SearchView. A tap goes to serviceSelectionProcess, which either
 * opens the service at once or, for services that need a login, passes through
 * signInTypeCheckProcess; that step launches LoginActivity or calls openService. openService maps
 * the service's product_id to a destination fragment. Some codes first fetch authorization codes
 * (PPD or courts) or DED customer data through the view models, then come back to openService or a
 * helper to finish opening. The route field carries state across the trip to LoginActivity and
 * back, which onResume picks up. onViewCreated must parse the asset into arraySearchList before
 * onActivityCreated builds the adapter from it.
 */
package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentList
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryFragment
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationFragment
import ae.nornetix.ega.mrak.services.government.coudept.CTDeptViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CTSectionAuthCode
import ae.nornetix.ega.mrak.services.government.coudept.CommunityRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsFragment
import ae.nornetix.ega.mrak.services.government.coudept.SignDecisionsFragment
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsFragment
import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpFragment
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.coudept.inquiryservices.PowerOfAttorneyFragment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.NewRequestFragment
import ae.nornetix.ega.mrak.services.government.coudept.recordrequest.NoCaseRecordRequestFragment
import ae.nornetix.ega.mrak.services.government.cusdept.AawinFragment
import ae.nornetix.ega.mrak.services.government.ded.DEDViewModel
import ae.nornetix.ega.mrak.services.government.ded.MyFinesFragment
import ae.nornetix.ega.mrak.services.government.ded.MyLicensesFragment
import ae.nornetix.ega.mrak.services.government.ded.MyPermitsFragment
import ae.nornetix.ega.mrak.services.government.ded.SchedulingFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchActivityFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchForLicenseFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchPromotionsFragment
import ae.nornetix.ega.mrak.services.government.ded.SimulationFragment
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityFragment
import ae.nornetix.ega.mrak.services.government.ded.inquirystatus.DEDLicenseStatusFragment
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryFragment
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseFragment
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitFragment
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionFragment
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionFragment
import ae.nornetix.ega.mrak.services.government.ppd.PPDAuthCode
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.services.government.ppd.PPDViewModel
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.PPDAppealFragment
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesFragment
import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryFragment
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryFragment
import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryFragment
import ae.nornetix.ega.mrak.services.government.rakta.VehicleEnquiryFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.observe
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

class SearchFragment: BaseFragment() {

    /**
     * Set by serviceSelectionProcess before openService, showPPAuthorizedService or
     * openCourtsNewRequestService reads it. Being lateinit, reading it before any selection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedService: ServiceObject
    /**
     * Koin's viewModel delegate resolves each of these view models lazily, on first use, scoped to
     * this fragment.
     */
    private val ppdViewModel by viewModel<PPDViewModel>()
    private val dedViewModel by viewModel<DEDViewModel>()
    private val ctDeptViewModel by viewModel<CTDeptViewModel>()

    /**
     * Replaced on every getServicesJSONArray call, so it always holds a freshly parsed catalogue
     * whose departments have flattened servicesList values.
     */
    private lateinit var arraySearchList: DepartmentListResponse
    /**
     * Cache of courts authorization codes. An empty list makes the courts branches of openService
     * call callGetAuthorizationCodeApi instead of checking the cache, so codes are fetched at most
     * once per non-empty result.
     */
    internal val authCodeList = ArrayList<AuthCode>()
    /**
     * The same cache for Public Prosecution codes, filled by callPPGetAuthorizationCodeApi and
     * read by isPPAuthCodeAvailable.
     */
    internal val ppAuthCodeList = ArrayList<AuthCode>()
    /**
     * The authorization code the chosen service needs. openService sets it before the cache check,
     * and isAuthCodeAvailable or isPPAuthCodeAvailable compares it against the cached codes.
     */
    private var selectedAuthCode = ""
    /**
     * Takes ROUTE_NONE, ROUTE_LOGIN or ROUTE_SERVICE. Trace: a guest taps a login-only service
     * while route is NONE, so openLoginScreen sets LOGIN. On return, onResume reloads the user; if
     * still a guest, route goes back to NONE; if signed in, the service opens and route becomes
     * SERVICE.
     */
    private var route = ROUTE_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment never gets onCreateOptionsMenu, so the search action would not
        // be set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer layout. The search layout is then inflated into
        // BaseFragment's contentContainer and attached there, and the base root is what gets
        // returned.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_home_search, contentContainer, true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requestFocus()
        // Parses the catalogue here so arraySearchList is set before onActivityCreated reads it.
        // Reading it earlier would hit an uninitialized lateinit.
        getServicesJSONArray()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A catalogue with no departmentList shows an empty list instead of failing.
        adapterProcess(arraySearchList.departmentList ?: ArrayList())
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.search_services)
        // Runs on every resume so a return from LoginActivity (route == ROUTE_LOGIN) continues
        // into the selected service.
        screenRoutingProcess()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_main_menu, menu)
        val notification = menu.findItem(R.id.action_notification)
        // This screen hides the notification action and shows the search action already expanded,
        // so the user can type at once.
        notification.isVisible = false
        val search = menu.findItem(R.id.action_search)
        search.isVisible = true
        search.expandActionView()

        // Associate searchable configuration with the SearchView
        val searchManager = (activity as HomeActivity).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = search.actionView as SearchView
        val txtSearch = searchView.findViewById<TextView>(R.id.search_src_text)
        // The query text uses the app font, loaded from assets at "fonts/" plus the file name held
        // in R.string.regular.
        txtSearch.typeface =
            Typeface.createFromAsset(mContext.assets, "fonts/${getString(R.string.regular)}")
        searchView.queryHint = resources.getString(R.string.search_services)
        searchView.isFocusable = false
        // Not iconified, so the text field is shown open. It starts with an empty query, so the
        // first onQueryTextChange shows the full catalogue.
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        searchView.setQuery("", false)

        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                if(!searchView.isIconified)
                    searchView.isIconified = true
                // The query is lowercased with the app language's locale, matching how filter
                // lowercases service names, so the comparison does not depend on case. The search
                // action then collapses.
                filter(query!!.toLowerCase(Locale(LanguageUtil.getLanguage())))
                search.collapseActionView()
                // Returning false lets SearchView carry out its default submit handling, driven by
                // the searchable info set below.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke re-filters the whole catalogue; filter reparses the asset, so
                // deleting characters widens the results again.
                filter(newText!!.toLowerCase(Locale(LanguageUtil.getLanguage())))
                return false
            }

        })
        // Links the SearchView to HomeActivity's searchable configuration through the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo((activity as HomeActivity).componentName))
    }

    private fun adapterProcess(items: List<DepartmentList>) {
        // Each call installs a new adapter over the given departments. The adapter's first
        // callback argument is ignored; only the tapped ServiceObject is passed on.
        view?.findViewById<RecyclerView>(R.id.rvDepa)?.adapter = SearchListAdapter(items) { _, service ->
            serviceSelectionProcess(service)
        }
    }

    private fun getServicesJSONArray() {
        // Gson needs the TypeToken to build DepartmentListResponse with its generic lists from the
        // asset text.
        val arrayList = Gson().fromJson<DepartmentListResponse>(readJSONFromAsset(), object :
                TypeToken<DepartmentListResponse>() {}.type)
        arraySearchList = arrayList
        // Flattening has to follow each parse, since the asset stores services under sections and
        // the adapter and filter read servicesList.
        compileServicesProcess()
    }

    /**
     * For each department, concatenates the services of all its sections in order into
     * servicesList, replacing whatever was there. Example: sections with 3 and 2 services give a
     * list of 5. A department with null sections gets an empty list. Each section must have a
     * non-null servicesList, or the !! throws.
     */
    private fun compileServicesProcess() {
        val listData = arraySearchList.departmentList
        listData?.forEach { item ->
            val services = ArrayList<ServiceObject>()
            item.sections?.forEach { section ->
                services.addAll(section.servicesList!!)
            }
            item.servicesList = services
        }
    }

    private fun removeServicesProcess() {
        val listData = arraySearchList.departmentList

        listData?.let {
            val deptItem0 = it[0].servicesList
            if (deptItem0 != null && deptItem0.isNotEmpty()) {
                deptItem0.removeAt(0)
                deptItem0.removeAt(0)
                deptItem0.removeAt(deptItem0.size - 1)
                arraySearchList.departmentList?.get(0)?.servicesList = deptItem0
            }

            val deptItem1 = it[1].servicesList
            if (deptItem1 != null && deptItem1.isNotEmpty()) {
                deptItem1[6].service_name_ar = "باقة خدمات الأفراد - طلب جديد"
                deptItem1[6].service_name_en = "New Judicial Request - Individuals Services Package"
                deptItem1[9].service_name_ar = "باقة خدمات البنوك والمؤسسات والشركات - طلب جديد"
                deptItem1[9].service_name_en = "New Community Request - Individuals Services Package"
                deptItem1[11].service_name_ar = "باقة خدمات مكاتب المحاماة - طلب جديد"
                deptItem1[11].service_name_en = "New Request - Corporate Services Package"
                deptItem1[13].service_name_ar = "باقة خدمات مكاتب المحاماة - طلب جديد"
                deptItem1[13].service_name_en = "New Request - Lawyers Services Package"
                deptItem1[14].service_name_ar = "الطلبات المعلقة - خدمات السادة القضاة"
                deptItem1[14].service_name_en = "Pending Requests - Judges Services"
                deptItem1[15].service_name_ar = "توقيع عدة قرارات - خدمات السادة القضاة"
                deptItem1[15].service_name_en = "Sign Multiple Decisions - Judge Services"
                deptItem1[16].service_name_ar = "متابعة المهام - خدمات السادة القضاة"
                deptItem1[16].service_name_en = "Tasks Follow Up - Judge Services"
                deptItem1.removeAt(0)
                deptItem1.removeAt(3)
                deptItem1.removeAt(3)
                deptItem1.removeAt(4)
                deptItem1.removeAt(4)
                deptItem1.removeAt(5)
                deptItem1.removeAt(6)
                arraySearchList.departmentList?.get(1)?.servicesList = deptItem1
            }

            val deptItem4 = it[4].servicesList
            if (deptItem4 != null && deptItem4.isNotEmpty()) {
                deptItem4.removeAt(0)
                deptItem4.removeAt(deptItem4.size - 1)
                deptItem4.removeAt(deptItem4.size - 1)
                arraySearchList.departmentList?.get(4)?.servicesList = deptItem4
            }

            it.removeAt(6)

            Unit
        }
    }

    /**
     * Reads the whole asset as text; use closes the reader. Any exception, such as a missing
     * asset, is printed and the method returns null.
     */
    private fun readJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream = mContext.assets.open("search_home_updated_new.json")
            json = inputStream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * Reparses the asset first so each keyword is matched against the full catalogue, not the
     * previous result. Each department keeps only services whose English or Arabic name, chosen by
     * the current language and lowercased, contains the keyword. The keyword must already be
     * lowercased. An empty keyword matches every service. Departments with no match stay in the
     * list with an empty servicesList.
     */
    fun filter(keyword: String) {
        getServicesJSONArray()
        val listData = arraySearchList.departmentList
        listData!!.forEach { listItem ->
            listItem.servicesList = if(LanguageUtil.isEnglish()) {  // English
                listItem.servicesList?.filter { it.service_name_en!!.toLowerCase(Locale(LanguageUtil.getLanguage())).contains(keyword) }
                    as ArrayList<ServiceObject>?
            } else { // Arabic
                listItem.servicesList?.filter { it.service_name_ar!!.toLowerCase(Locale(LanguageUtil.getLanguage())).contains(keyword) }
                    as ArrayList<ServiceObject>?
            }
        }
        adapterProcess(listData)
    }

    /**
     * Stores the selection first, since every later step, including the one after a login round
     * trip, reads selectedService rather than a parameter.
     */
    private fun serviceSelectionProcess(service: ServiceObject) {
        selectedService = service
        if(service.isLoginRequired) {
            signInTypeCheckProcess()
        } else {
            openService()
        }
    }

    /**
     * Dispatches on product_id; codes with no branch do nothing. Three patterns repeat. Plain
     * codes open a fragment directly. Auth-code services set selectedAuthCode and either fetch the
     * codes or use the cache. DED services that need a customer id fetch it through
     * callCheckUserInfoApi, which calls openService again once the id is stored, so the second
     * pass takes the else branch.
     */
    internal fun openService() {
        when(selectedService.product_id) {
            // Municipality
            SERVICE_CODE_MUN01 -> openFragment(MunicipalityCaseInquiryFragment(), MunicipalityCaseInquiryFragment.TAG)
            // PSD
            SERVICE_CODE_PSD001 -> {
                // The fragment opens only if UserTypeCheckHelper allows this user type for the
                // department and service name. Otherwise nothing here opens.
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user!!,
                        getString(R.string.public_service_department),
                        selectedService.name
                    )
                ) {
                    openFragment(
                        IndividualsServicesFragment(),
                        "slide_up_down",
                        IndividualsServicesFragment.TAG
                    )
                }
            }
            // Rak Transport
            "RTA001" -> openFragment(DriverEnquiryFragment.newInstance(selectedService), DriverEnquiryFragment.TAG)
            "RTA002" -> openFragment(VehicleEnquiryFragment.newInstance(selectedService), VehicleEnquiryFragment.TAG)
            "RTA003" -> openFragment(CompanyEnquiryFragment.newInstance(selectedService), CompanyEnquiryFragment.TAG)
            "RTA004" -> openFragment(FineEnquiryFragment.newInstance(selectedService), FineEnquiryFragment.TAG)
            // Env Protection Development Authority
            SERVICE_CODE_EPDA001 -> openFragment(TrackingLicenseFragment(), "slide_up_down", TrackingLicenseFragment.TAG)
            SERVICE_CODE_EPDA002 -> openFragment(ServicesFeesFragment(), ServicesFeesFragment.TAG)
            SERVICE_CODE_EPDA003 -> openFragment(RenewalInquiryFragment(), "slide_up_down",  RenewalInquiryFragment.TAG)
            SERVICE_CODE_EPDA004 -> openFragment(ViewPermitFragment(), "slide_up_down", ViewPermitFragment.TAG)
            // Public Prosecution Department
            "Y_12" -> openFragment(EPetitionFragment.newInstance(selectedService), "slide_up_down", EPetitionFragment.TAG)
            "Y_14","Y_16" -> openFragment(PPDAppealFragment.newInstance(selectedService), "slide_up_down", PPDAppealFragment.TAG)
            "Y_17" -> {
                // After callPPGetAuthorizationCodeApi succeeds it calls showPPAuthorizedService,
                // so both paths end in the same check against selectedAuthCode.
                selectedAuthCode = PPDAuthCode.CASSATION_REGISTRATION.authCode
                if(ppAuthCodeList.isEmpty())
                    callPPGetAuthorizationCodeApi()
                else
                    showPPAuthorizedService()
            }
            "Y_27" -> {
                selectedAuthCode = PPDAuthCode.GOVERNMENT_ENTITIES_PETITION_SERVICE.authCode
                if(ppAuthCodeList.isEmpty())
                    callPPGetAuthorizationCodeApi()
                else
                    showPPAuthorizedService()
            }
            "PP001" -> openFragment(CaseInquiryFragment(selectedService.name), "slide_up_down",  CaseInquiryFragment.TAG)
            "PP002" -> openFragment(RequestInquiryFragment.newInstance(selectedService.name), "slide_up_down", RequestInquiryFragment.TAG)
            "PP003" -> openFragment(HearingSessionInquiryFragment.newInstance(selectedService.name), "slide_up_down", HearingSessionInquiryFragment.TAG)
            // Rak Chamber
            "RC001" -> openFragment(CooVerificationFragment(), "slide_up_down",  CooVerificationFragment.TAG)
            "RC002" -> openFragment(MembershipVerificationFragment(), "slide_up_down", MembershipVerificationFragment.TAG)
            "RC003" -> openFragment(MembershipInquiryFragment(), "slide_up_down", MembershipInquiryFragment.TAG)
            "RC004" -> openFragment(BusinessDirectoryFragment(), "slide_up_down", BusinessDirectoryFragment.TAG)
            // RAK Courts Department
            SERVICE_CODE_RES46 -> {
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user!!,
                        getString(R.string.rak_courts_department),
                        selectedService.name
                    )
                ) {
                    openFragment(NoCaseRecordRequestFragment(), NoCaseRecordRequestFragment.TAG)
                }
            }
            SERVICE_CODE_CTS001 -> openFragment(CourtsCaseInquiryFragment(), CourtsCaseInquiryFragment.TAG)
            SERVICE_CODE_CTS002 -> openFragment(PowerOfAttorneyFragment(), PowerOfAttorneyFragment.TAG)
            "CTS004" -> {
                // Individual, corporate and lawyer requests differ only in the auth code.
                // openCourtsNewRequestService uses it both to check access and to pick the
                // fragment's arguments.
                selectedAuthCode = CTSectionAuthCode.INDIVIDUAL.authCode
                if (authCodeList.isEmpty())
                    callGetAuthorizationCodeApi()
                else
                    openCourtsNewRequestService()
            }
            "CTS006" -> {
                selectedAuthCode = CTSectionAuthCode.CORPORATE.authCode
                if (authCodeList.isEmpty())
                    callGetAuthorizationCodeApi()
                else
                    openCourtsNewRequestService()
            }
            "CTS008" -> {
                selectedAuthCode = CTSectionAuthCode.LAWYER.authCode
                if (authCodeList.isEmpty())
                    callGetAuthorizationCodeApi()
                else
                    openCourtsNewRequestService()
            }
            "CTS009" -> openFragment(PendingRequestsFragment(), PendingRequestsFragment.TAG)
            "CTS010" -> openFragment(SignMultipleDecisionsFragment(), SignMultipleDecisionsFragment.TAG)
            "CTS011" -> openFragment(TaskFollowUpFragment(), TaskFollowUpFragment.TAG)
            "CTS013" -> {
                // CTS013 uses the individual code but opens CommunityRequestFragment instead of
                // NewRequestFragment, as chosen in openCourtsNewRequestService.
                selectedAuthCode = CTSectionAuthCode.INDIVIDUAL.authCode
                if (authCodeList.isEmpty())
                    callGetAuthorizationCodeApi()
                else
                    openCourtsNewRequestService()
            }
            "CTS009" -> openFragment(PendingRequestsFragment(), PendingRequestsFragment.TAG)
            "CTS010" -> openFragment(SignDecisionsFragment(), SignDecisionsFragment.TAG)
            "CTS011" -> openFragment(TaskFollowUpFragment(), TaskFollowUpFragment.TAG)
            // CUSTOMS DEPT
            SERVICE_CODE_CMS01 -> openFragment(AawinFragment(), "slide_up_down", AawinFragment.TAG)
            // DED
            "DED003" -> {
                // A missing or empty DED customer id triggers callCheckUserInfoApi. Once it is
                // stored on the user, openService reruns and reaches the else branch.
                val customerId = user?.dedObject?.customerId
                if(customerId.isNullOrEmpty()) {
                    callCheckUserInfoApi()
                } else {
                    openFragment(MyPermitsFragment.newInstance(user?.dedObject?.customerId ?: ""), MyPermitsFragment.TAG)
                }
            }
            "DED004" -> {
                val customerId = user?.dedObject?.customerId
                if(customerId.isNullOrEmpty()) {
                    callCheckUserInfoApi()
                } else {
                    openFragment(MyLicensesFragment.newInstance(user?.dedObject?.customerId ?: ""), MyLicensesFragment.TAG)
                }
            }
            "DED005" -> {
                val customerId = user?.dedObject?.customerId
                if(customerId.isNullOrEmpty()) {
                    callCheckUserInfoApi()
                } else {
                    openFragment(MyFinesFragment.newInstance(user?.dedObject?.customerId ?: ""), MyFinesFragment.TAG)
                }
            }
            "DED006" -> openFragment(TradeNameAvailabilityFragment(), TradeNameAvailabilityFragment.TAG)
            "DED007" -> openFragment(SearchForLicenseFragment(), SearchForLicenseFragment.TAG)
            "DED008" -> openFragment(SearchPromotionsFragment(), SearchPromotionsFragment.TAG)
            "DED009" -> openFragment(SearchActivityFragment(), SearchActivityFragment.TAG)
            "DED010" -> openFragment(SimulationFragment(), "slide_up_down",  SimulationFragment.TAG)
            "DED011" -> {
                // Here the customer id only gates access; SchedulingFragment is built without it.
                val customerId = user?.dedObject?.customerId
                if(customerId.isNullOrEmpty()) {
                    callCheckUserInfoApi()
                } else {
                    openFragment(SchedulingFragment(), SchedulingFragment.TAG)
                }
            }
            "DED013" -> openFragment(DEDLicenseStatusFragment(), DEDLicenseStatusFragment.TAG)
            // Prosecutions
            "SC004",
            "SC010",
            "SC011",
            "SC013",
            "SC014",
            "SC015",
            "SC016",
            "SC018",
            "SC021",
            "SC023",
            "SC024",
            "SC029",
            "SC030",
            "SC031",
            "SC032",
            "SC047",
            "SC052",
            "SC055",
            "SC056",
            "SC057",
            "SC059",
            "SC062",
            "SC063",
            "SC064",
            "SC065",
            "SC066",
            "SC067",
            "SC068",
            "SC069",
            "SC072",
            "SC074",
            "SC075",
            "SC076",
            "SC077",
            "SC085",
            "SC089",
            "SC090",
            "SC092",
            "SC097",
            "SC098",
            "SC099",
            "SC101",
            "SC104",
            "SC107",
            "SC108",
            "SC116",
            "SC118",
            "SC119",
            "SC120",
            "SC125",
            "SC126",
            "SC130",
            "SC131",
            "SC132",
            "SC134",
            "SC135",
            "SC136",
            "SC137",
            "SC138",
            "SC143",
            "SC144",
            "SC145",
            "SC146",
            "SC147",
            "SC148",
            "SC149",
            "SC150",
            "SC151",
            "SC152",
            "SC153",
            "SC154",
            "SC155",
            "SC156",
            "SC157",
            "SC158",
            "SC159",
            "SC160",
            "SC162" -> {
                // All of these prosecution codes share one access check and open
                // IndividualServicesInquiryFragment, which receives the whole selected service to
                // tell them apart.
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user!!,
                        getString(R.string.public_prosecution),
                        selectedService.name
                    )
                ) {
                    openFragment(
                        IndividualServicesInquiryFragment.newInstance(
                            getString(R.string.public_prosecution),
                            selectedService
                        ),
                        "slide_up_down",
                        IndividualServicesInquiryFragment.TAG
                    )
                }
            }
        }
    }

    /**
     * Reached after the PPD codes are cached. The matching fragment opens only if the cached list
     * holds selectedAuthCode; otherwise the user is told to register with PPD. route becomes
     * ROUTE_SERVICE only when a fragment opens.
     */
    internal fun showPPAuthorizedService() {
        when(selectedService.product_id) {
            "Y_27" -> {
                if(isPPAuthCodeAvailable()) {
                    openFragment(GovPetitionFragment.newInstance(selectedService), "slide_up_down", GovPetitionFragment.TAG)
                    route = ROUTE_SERVICE
                } else {
                    DialogUtil.showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                }
            }
            "Y_17" -> {
                if(isPPAuthCodeAvailable()) {
                    openFragment(PPDAppealFragment.newInstance(selectedService), "slide_up_down", PPDAppealFragment.TAG)
                    route = ROUTE_SERVICE
                } else {
                    DialogUtil.showAlertDialog(requireContext(), getString(R.string.register_with_ppd))
                }
            }
        }
    }

    /**
     * Linear scan; returns true on the first entry whose authCode equals selectedAuthCode, and
     * false for an empty list.
     */
    private fun isPPAuthCodeAvailable(): Boolean {
        ppAuthCodeList.forEach {
            if(selectedAuthCode == it.authCode) {
                return true
            }
        }
        return false
    }

    /**
     * With the needed courts code present, CTS013 opens CommunityRequestFragment. Every other code
     * opens NewRequestFragment, whose third argument is true only for the corporate code, so only
     * CTS006 passes true.
     */
    internal fun openCourtsNewRequestService() {
        if(isAuthCodeAvailable()) {
            when (selectedService.product_id) {
                "CTS013" -> openFragment(CommunityRequestFragment.newInstance(selectedService, selectedAuthCode), "slide_up_down", CommunityRequestFragment.TAG)
                else -> openFragment(NewRequestFragment.newInstance(selectedService, selectedAuthCode, selectedAuthCode == CTSectionAuthCode.CORPORATE.authCode), "slide_up_down", NewRequestFragment.TAG)
            }
            route = ROUTE_SERVICE
        } else {
            DialogUtil.showAlertDialog(mContext, getString(R.string.register_with_courts))
        }
    }

    /**
     * Same scan as isPPAuthCodeAvailable, but over the courts cache.
     */
    private fun isAuthCodeAvailable(): Boolean {
        authCodeList.forEach {
            if(selectedAuthCode == it.authCode) {
                return true
            }
        }
        return false
    }

    private fun callPPGetAuthorizationCodeApi() {
        // The loading overlay is shown before the call and hidden at the start of each delivered
        // result, whatever its outcome. Observing with viewLifecycleOwner ties the observer to
        // this fragment's view.
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        ppdViewModel.callGetAuthorizationCodeApi().observe(viewLifecycleOwner) { resource ->
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : PPDResponseSimplifier<List<AuthCode>?>(resource) {
                override fun data(statusCode: Int, data: List<AuthCode>?) {
                    // clear and addAll replace the cache. Null data counts as an empty list, so
                    // the user is told to register and the cache stays empty, which means the next
                    // tap fetches again.
                    ppAuthCodeList.clear()
                    ppAuthCodeList.addAll(data ?: ArrayList())
                    if (ppAuthCodeList.isEmpty()) {
                        DialogUtil.showAlertDialog(
                            requireContext(),
                            getString(R.string.register_with_ppd)
                        )
                    } else showPPAuthorizedService()
                }

                override fun apiError(error: String) {
                    somethingWentWrong()
                }

                /**
                 * A data error from this call is shown as a registration prompt, not a generic
                 * failure.
                 */
                override fun dataError(statusCode: Int, error: String?) {
                    DialogUtil.showAlertDialog(
                        requireContext(),
                        getString(R.string.register_with_ppd)
                    )
                }

            }
        }
    }

    private fun callGetAuthorizationCodeApi() {
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        ctDeptViewModel.callGetAuthorizationCodeApi().observe(viewLifecycleOwner) { resource ->
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : CTResponseSimplifier<List<AuthCode>>(resource) {
                override fun data(data: List<AuthCode>) {
                    // Replaces the courts cache with the response. A non-empty list goes straight
                    // on to openCourtsNewRequestService with the selectedAuthCode set in
                    // openService.
                    authCodeList.clear()
                    authCodeList.addAll(data)
                    if (authCodeList.isEmpty()) DialogUtil.showAlertDialog(
                        mContext,
                        getString(R.string.register_with_courts)
                    )
                    else openCourtsNewRequestService()
                }

                override fun apiError(error: String) {
                    somethingWentWrong()
                }

                /**
                 * As with PPD, a data error is treated as not registered with the courts.
                 */
                override fun dataError(responseCode: Int, error: String?) {
                    DialogUtil.showAlertDialog(
                        mContext,
                        getString(R.string.register_with_courts)
                    )
                }

            }
        }
    }

    private fun openFragment(fragment: Fragment, tag: String?) {
        // Replaces the current screen through FragmentUtil with the default transition; the
        // activity must be an AppCompatActivity for the cast.
        FragmentUtil.replaceFragment(activity as AppCompatActivity, fragment, true, tag = tag)
    }

    private fun openFragment(fragment: Fragment, transitionType: String, tag: String?) {
        // Same as the overload above, but passes a named transition such as "slide_up_down".
        FragmentUtil.replaceFragment(activity as AppCompatActivity, fragment, true, transitionType, tag)
    }

    private fun screenRoutingProcess() {
        // Acts only after returning from openLoginScreen. The user is reloaded from LocalStore
        // because signing in happened in another activity.
        if(route == ROUTE_LOGIN) {
            user = LocalStore.getUser()
            signInTypeCheckProcess()
        }
    }

    private fun signInTypeCheckProcess() {
        // A null user, a guest sign-in or a TARRISH sign-in all count as not signed in for
        // login-only services. The login screen opens only when route is ROUTE_NONE. Any other
        // route is reset to ROUTE_NONE, so returning from login as a guest does not reopen it, and
        // the next tap can open it again.
        if(user == null || user!!.isGuestSignedIn || user!!.isTARRISHSignedIn) {
            if (route == ROUTE_NONE) {
                openLoginScreen()
            } else {
                route = ROUTE_NONE
            }
        }
        else {
            openService()
            // route is set after openService returns, whether or not that branch opened a fragment
            // at once or started a network call.
            route = ROUTE_SERVICE
        }
    }

    private fun openLoginScreen() {
        val intent = Intent(context, LoginActivity::class.java)
        // The extra asks LoginActivity to show its guest login view. Setting ROUTE_LOGIN lets
        // onResume know to continue the selection afterwards.
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        route = ROUTE_LOGIN
    }

    private fun callCheckUserInfoApi() {
        // Looks up DED user info and takes the first entry's customerId. An empty result or empty
        // id shows the no-access dialog. A user without a dedObject gets a profile fetch for that
        // id. Otherwise the id is stored on the user, saved to LocalStore and openService reruns.
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        dedViewModel.callCheckUserInfoApi().observe(viewLifecycleOwner, Observer { resource ->
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : DEDResponseSimplifier<List<DEDUserInfoResponse>>(resource) {
                override fun data(data: List<DEDUserInfoResponse>) {
                    if (data.isNotEmpty()) {
                        val customerId = data[0].customerId ?: ""
                        if (customerId.isEmpty()) showNoServiceAccessDialog()
                        else {
                            // NEW PROFILE
                            if (user?.dedObject == null) {
                                callGetCustomerProfileApi(customerId)
                            } else {
                                user?.dedObject?.customerId = customerId
                                LocalStore.setUser(user)
                                openService()
                            }
                        }
                    } else showNoServiceAccessDialog()
                }

                /**
                 * Here an API error shows the no-access dialog and a data error shows the generic
                 * failure, the opposite of the PPD and courts handlers.
                 */
                override fun apiError(error: String) {
                    showNoServiceAccessDialog()
                }

                override fun dataError(responseCode: String, error: String) {
                    somethingWentWrong()
                }
            }
        })
    }

    /**
     * On a non-empty result the first DEDObject becomes the user's dedObject, and its customerId
     * is overwritten with the id passed in. The user is then saved and openService reruns. An
     * empty result only hides the loader. If the view model returns null, no observer is attached.
     */
    internal fun callGetCustomerProfileApi(customerId: String) {
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        dedViewModel.callGetCustomerProfileApi(customerId)?.observe(viewLifecycleOwner, Observer { resource ->
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            object : DEDResponseSimplifier<List<DEDObject>>(resource) {
                override fun data(data: List<DEDObject>) {
                    if (data.isNotEmpty()) {
                        user?.dedObject = data[0]
                        user?.dedObject?.customerId = customerId
                        LocalStore.setUser(user)
                        openService()
                    }
                }

                override fun apiError(error: String) {
                    // The API's error text is shown as is, in a dialog with an empty dismiss
                    // action.
                    DialogUtil.showAlertDialog(requireContext(), error) {}
                }

                override fun dataError(responseCode: String, error: String) {
                    somethingWentWrong()
                }
            }
        })
    }

    internal fun showNoServiceAccessDialog() {
        // The dialog names the economic department, matching the DED services that reach it
        // through callCheckUserInfoApi.
        DialogUtil.showNoServiceAccessDialog(requireContext(), getString(R.string.economic_department))
    }

    companion object {
        /**
         * The route constants are public so other classes can compare against them. The
         * SERVICE_CODE constants hold product_id values that openService matches.
         */
        val TAG: String = SearchFragment::class.java.simpleName
        const val ROUTE_LOGIN = "route_login"
        const val ROUTE_NONE = "route_none"
        const val ROUTE_SERVICE = "route_service"
        private const val SERVICE_CODE_MUN01 = "MUN001"
        private const val SERVICE_CODE_PSD001 = "PSD001"
        private const val SERVICE_CODE_EPDA001 = "EPDA001"
        private const val SERVICE_CODE_EPDA002 = "EPDA002"
        private const val SERVICE_CODE_EPDA003 = "EPDA003"
        private const val SERVICE_CODE_EPDA004 = "EPDA004"
        private const val SERVICE_CODE_RES46 = "RES46"
        private const val SERVICE_CODE_CTS001 = "CTS001"
        private const val SERVICE_CODE_CTS002 = "CTS002"
        private const val SERVICE_CODE_CMS01 = "CMS001"
    }
}
