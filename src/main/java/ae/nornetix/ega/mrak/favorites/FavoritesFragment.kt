/*
 * Shows the signed-in user's favourite services as a list and opens the matching service screen
 * when one is tapped. Each time the fragment resumes it reloads the stored user and picks a path
 * by sign-in type: a sign-in prompt, a favourites request through FavoritesViewModel, or the base
 * class's somethingWentWrong. The request's result decides which panel (loading, list, empty or
 * error) is visible, and each show method sets one panel visible and hides the others. A tapped
 * item's product_id selects the destination fragment, which is swapped in through FragmentUtil by
 * one of two openFragment overloads, some with a "slide_up_down" transition.
 */
package ae.nornetix.ega.mrak.favorites

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryFragment
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationFragment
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
import ae.nornetix.ega.mrak.services.government.ded.MyFinesFragment
import ae.nornetix.ega.mrak.services.government.ded.MyLicensesFragment
import ae.nornetix.ega.mrak.services.government.ded.MyPermitsFragment
import ae.nornetix.ega.mrak.services.government.ded.SchedulingFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchActivityFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchForLicenseFragment
import ae.nornetix.ega.mrak.services.government.ded.SearchPromotionsFragment
import ae.nornetix.ega.mrak.services.government.ded.SimulationFragment
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityFragment
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryFragment
import ae.nornetix.ega.mrak.services.government.epda.servicesfees.ServicesFeesFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseFragment
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitFragment
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityCaseInquiryFragment
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionFragment
import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionFragment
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
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Builds on BaseFragment, which supplies contentContainer, mContext, user, toolbarProcess and
 * somethingWentWrong used below; the fragment's own layout is hosted inside the base view rather
 * than replacing it.
 */
class FavoritesFragment : BaseFragment() {

    companion object {
        /**
         * Simple class name of the fragment, usable as a fragment tag by callers that add or look
         * up this screen.
         */
        val TAG: String = FavoritesFragment::class.java.simpleName

        /**
         * Possible values for route: ROUTE_NONE is the starting value and ROUTE_LOGIN is set when
         * the sign-in screen is launched.
         */
        const val ROUTE_NONE: String = "route_none"
        const val ROUTE_LOGIN: String = "route_login"
        const val ROUTE_SERVICE: String = "route_service"
    }

    /**
     * One list instance for the fragment's lifetime: each response clears and refills it, and the
     * adapter built in adapterProcess is handed this same instance.
     */
    private var favoritesList: ArrayList<ServiceObject> = ArrayList()
    /**
     * Resolved lazily by Koin on first access, so the view model is created only when
     * callGetFavoriteApi first runs.
     */
    private val favoritesViewModel: FavoritesViewModel by viewModel()
    /**
     * Records where the user was last sent from this screen; starts as ROUTE_NONE and becomes
     * ROUTE_LOGIN in openLoginScreen.
     */
    private var route = ROUTE_NONE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is returned unchanged; fragment_favorites is inflated with attachToRoot
        // true into contentContainer, so every view id looked up later lives inside the base
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            inflater.inflate(R.layout.fragment_favorites, contentContainer, true)
        }
    }

    /**
     * Only wiring happens here; which panel shows is decided in onResume, because that runs again
     * whenever the user comes back, for example from LoginActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // clicks
        requireView().findViewById<GreyStrokeButton>(R.id.btnSignIn)?.setOnClickListener {
            openLoginScreen()
        }
    }

    /**
     * Runs on every return to the screen, so signing in elsewhere and coming back re-runs the
     * sign-in check and reloads favourites.
     */
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.favorites)
        // Re-read from LocalStore instead of trusting the cached value, so a sign-in completed in
        // LoginActivity is seen here.
        user = LocalStore.getUser()
        signInTypeCheckProcess()
    }

    /**
     * Chooses the screen state from the user's sign-in type. Traced: a null user, a guest or a
     * TARRISH sign-in gives the not-signed prompt; a RAKAE or UAE Pass sign-in fetches favourites;
     * any other user reaches somethingWentWrong. The guest/TARRISH test runs first, so a user
     * reporting both guest and RAKAE sign-in still sees the prompt.
     */
    private fun signInTypeCheckProcess() {
        if (user == null ||
            ((user?.isGuestSignedIn() == true) ||
                    (user?.isTARRISHSignedIn() == true))
        ) {
            showNotSignedView()
        } else if ((user?.isRAKAESignedIn() == true) ||
            (user?.isUAEPassSignedIn() == true)
        ) {
            callGetFavoriteApi()
        } else {
            somethingWentWrong()
        }
    }

    /**
     * Shows the sign-in prompt and hides the loader, the list and the error panel; each lookup is
     * null-safe, so a missing id is skipped.
     */
    private fun showNotSignedView() {
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    /**
     * Shows the loader before subscribing, so it stays up until the observer receives a response.
     */
    private fun callGetFavoriteApi() {
        // call api and listen for response
        showLoadingView()
        // The observer is tied to this fragment's lifecycle, so responses are delivered only while
        // the fragment is at least started.
        favoritesViewModel.callGetFavoriteApi().observe(this,
            Observer { response ->
                val data = response?.data
                // A null response or null data counts as failure and shows the error panel; a
                // non-null list, even an empty one, counts as success.
                if (data != null) {
                    // Clearing before addAll keeps a second response from appending to the first;
                    // three items received twice still leave three rows.
                    favoritesList.clear()
                    favoritesList.addAll(data)
                    // The list panel is made visible before the adapter is attached; a zero-length
                    // result shows the empty panel and no adapter is set.
                    if (favoritesList.isNotEmpty()) {
                        showContentView()
                        adapterProcess()
                    } else {
                        showEmptyView()
                    }
                } else {
                    showErrorView()
                }
            })
    }

    /**
     * Builds a new adapter over favoritesList on each successful response; the click callback
     * ignores its first argument and passes the tapped item to openService.
     */
    private fun adapterProcess() {
        val adapter = FavoritesAdapter(mContext, favoritesList) { _, item ->
            openService(item)
        }
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.adapter = adapter
    }

    /**
     * Loading state: only loadingLayout is visible, while the sign-in prompt, list, empty panel
     * and error panel are hidden.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    /**
     * Content state: only rvFavorites is visible; called just before adapterProcess attaches the
     * data.
     */
    private fun showContentView() {
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    /**
     * Empty state for a successful response with no favourites: only clEmptyContent is visible.
     */
    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    /**
     * Error state for a response without data: only llSomethingWentWrong is visible.
     */
    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvFavorites)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)?.visibility =
            View.GONE
    }

    /**
     * Launches LoginActivity with the boolean extra "show_guest_login_view" set to true; route is
     * updated after the activity is started.
     */
    private fun openLoginScreen() {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        route = ROUTE_LOGIN
    }

    /**
     * Maps a favourite's product_id to the screen that serves it. The when has no else, so an id
     * not listed here does nothing on tap. Branches differ in what they pass: nothing, the
     * customer id, the whole ServiceObject, or its name.
     */
    private fun openService(selectedService: ServiceObject) {
        when (selectedService.product_id) {
            // MC 1
            "MUN001" -> {
                // Municipality case inquiry opens with no arguments and the default transition.
                openFragment(
                    MunicipalityCaseInquiryFragment(),
                    MunicipalityCaseInquiryFragment.TAG
                )
            }

            // DED
            "DED003" -> {
                // DED003 to DED005 pass the user's DED customer id; if the user or its dedObject
                // is null, an empty string is passed instead.
                openFragment(
                    MyPermitsFragment.newInstance(user?.dedObject?.customerId ?: ""),
                    MyPermitsFragment.TAG
                )
            }
            "DED004" -> {
                openFragment(
                    MyLicensesFragment.newInstance(user?.dedObject?.customerId ?: ""),
                    MyLicensesFragment.TAG
                )
            }
            "DED005" -> {
                openFragment(
                    MyFinesFragment.newInstance(user?.dedObject?.customerId ?: ""),
                    MyFinesFragment.TAG
                )
            }
            "DED006" -> {
                // DED006 to DED011 are search and tool screens that need no user data and open
                // with default arguments.
                openFragment(
                    TradeNameAvailabilityFragment(),
                    TradeNameAvailabilityFragment.TAG
                )
            }
            "DED007" -> {
                openFragment(
                    SearchForLicenseFragment(),
                    SearchForLicenseFragment.TAG
                )
            }
            "DED008" -> {
                openFragment(
                    SearchPromotionsFragment(),
                    SearchPromotionsFragment.TAG
                )
            }
            "DED009" -> {
                openFragment(
                    SearchActivityFragment(),
                    SearchActivityFragment.TAG
                )
            }
            "DED010" -> {
                openFragment(
                    SimulationFragment(),
                    SimulationFragment.TAG
                )
            }
            "DED011" -> {
                openFragment(
                    SchedulingFragment(),
                    SchedulingFragment.TAG
                )
            }

            // PSD 1
            "PSD001" -> {
                // PSD001 opens the individuals services screen without arguments.
                openFragment(
                    IndividualsServicesFragment(),
                    IndividualsServicesFragment.TAG
                )
            }

            // RTA 4
            "RTA001" -> {
                // RTA001 to RTA004 hand the full ServiceObject to newInstance, so each enquiry
                // screen gets the tapped service's fields.
                openFragment(DriverEnquiryFragment.newInstance(selectedService),
                    DriverEnquiryFragment.TAG)
            }
            "RTA002" -> {
                openFragment(VehicleEnquiryFragment.newInstance(selectedService),
                    VehicleEnquiryFragment.TAG)
            }
            "RTA003" -> {
                openFragment(CompanyEnquiryFragment.newInstance(selectedService),
                    CompanyEnquiryFragment.TAG)
            }
            "RTA004" -> {
                openFragment(FineEnquiryFragment.newInstance(selectedService),
                    FineEnquiryFragment.TAG)
            }

            // EPDA 4
            "EPDA001" -> {
                // EPDA001, EPDA003 and EPDA004 use the "slide_up_down" overload, while EPDA002
                // uses the default transition.
                openFragment(
                    TrackingLicenseFragment(),
                    "slide_up_down",
                    TrackingLicenseFragment.TAG
                )
            }
            "EPDA002" -> {
                openFragment(
                    ServicesFeesFragment(),
                    ServicesFeesFragment.TAG
                )
            }
            "EPDA003" -> {
                openFragment(
                    RenewalInquiryFragment(),
                    "slide_up_down",
                    RenewalInquiryFragment.TAG
                )
            }
            "EPDA004" -> {
                openFragment(
                    ViewPermitFragment(),
                    "slide_up_down",
                    ViewPermitFragment.TAG
                )
            }

            // PPD COMMUNITY PETITION
            "Y_12" -> {
                // Y_12 passes the whole service to the community petition screen.
                openFragment(
                    EPetitionFragment.newInstance(selectedService),
                    "slide_up_down",
                    EPetitionFragment.TAG
                )
            }

            // PPD APPEAL
            "Y_14", "Y_16", "Y_17" -> {
                // Three product ids, Y_14, Y_16 and Y_17, share one appeal screen; the
                // ServiceObject passed in is what differs.
                openFragment(
                    PPDAppealFragment.newInstance(selectedService),
                    "slide_up_down",
                    PPDAppealFragment.TAG
                )
            }

            // PPD GOVERNMENT PETITION
            "Y_27" -> {
                // Y_27 passes the service to the government petition screen with the slide
                // transition.
                openFragment(
                    GovPetitionFragment.newInstance(selectedService),
                    "slide_up_down",
                    GovPetitionFragment.TAG
                )
            }

            // PPD CASE INQUIRY
            // 3 services
            "PP001" -> {
                // PP001 passes only the service name, through the constructor, while PP002 and
                // PP003 pass the name through newInstance.
                openFragment(
                    CaseInquiryFragment(selectedService.name),
                    "slide_up_down",
                    CaseInquiryFragment.TAG
                )
            }
            "PP002" -> {
                openFragment(
                    RequestInquiryFragment.newInstance(selectedService.name),
                    "slide_up_down",
                    RequestInquiryFragment.TAG
                )
            }
            "PP003" -> {
                openFragment(
                    HearingSessionInquiryFragment.newInstance(selectedService.name),
                    "slide_up_down",
                    HearingSessionInquiryFragment.TAG
                )
            }

            // INDIVIDUAL SERVICES INQUIRY
            "SC004", "SC010", "SC011",
            "SC013", "SC014", "SC015",
            "SC016", "SC018", "SC021",
            "SC023", "SC024", "SC029",
            "SC030", "SC031", "SC032",
            "SC047", "SC052", "SC055",
            "SC056", "SC057", "SC059",
            "SC062", "SC063", "SC064",
            "SC065", "SC066", "SC067",
            "SC068", "SC069", "SC072",
            "SC074", "SC075", "SC076",
            "SC077", "SC085", "SC089",
            "SC090", "SC092", "SC097",
            "SC098", "SC099", "SC101",
            "SC104", "SC107", "SC108",
            "SC116", "SC118", "SC119",
            "SC120", "SC125", "SC126",
            "SC130", "SC131", "SC132",
            "SC134", "SC135", "SC136",
            "SC137", "SC138", "SC143",
            "SC144", "SC145", "SC146",
            "SC147", "SC148", "SC149",
            "SC150", "SC151", "SC152",
            "SC153", "SC154", "SC155",
            "SC156", "SC157", "SC158",
            "SC159", "SC160", "SC162" -> {
                // check whether the user type may access the service
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user!!,
                        getString(R.string.public_prosecution),
                        selectedService.name
                    )
                ) {
                    // Reached for any of the listed SC ids only when UserTypeCheckHelper approves
                    // the user for the Public Prosecution label and this service name; when it
                    // returns false this branch opens nothing. The user!! assertion assumes a
                    // signed-in user, which holds when the list was loaded through the RAKAE or
                    // UAE Pass path.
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

            // RAK COURTS
            "RES46" -> {
                // check whether the user type may access the service
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user!!,
                        getString(R.string.rak_courts_department),
                        selectedService.name
                    )
                ) {
                    // RES46 is gated the same way but against the RAK courts department label, and
                    // opens the no-case record request screen without arguments.
                    openFragment(
                        NoCaseRecordRequestFragment(),
                        NoCaseRecordRequestFragment.TAG
                    )
                }
            }

            // COURTS CMS
            "CMS001" -> {
                // CMS001 opens the Aawin screen with the slide transition.
                openFragment(
                    AawinFragment(),
                    "slide_up_down",
                    AawinFragment.TAG
                )
            }

            // COURTS CTS
            "CTS001" -> {
                // CTS001 and CTS002 open their inquiry screens with no arguments.
                openFragment(
                    CourtsCaseInquiryFragment(),
                    CourtsCaseInquiryFragment.TAG
                )
            }
            "CTS002" -> {
                openFragment(
                    PowerOfAttorneyFragment(),
                    PowerOfAttorneyFragment.TAG
                )
            }
            "CTS004" -> {
                // CTS004, CTS006 and CTS008 share NewRequestFragment and differ only in the
                // section auth code and flag: INDIVIDUAL with false, CORPORATE with true, LAWYER
                // with false.
                openFragment(
                    NewRequestFragment.newInstance(
                        selectedService,
                        CTSectionAuthCode.INDIVIDUAL.authCode,
                        false
                    ),
                    "slide_up_down",
                    NewRequestFragment.TAG
                )
            }
            "CTS006" -> {
                openFragment(
                    NewRequestFragment.newInstance(
                        selectedService,
                        CTSectionAuthCode.CORPORATE.authCode,
                        true
                    ),
                    "slide_up_down",
                    NewRequestFragment.TAG
                )
            }
            "CTS008" -> {
                openFragment(
                    NewRequestFragment.newInstance(
                        selectedService,
                        CTSectionAuthCode.LAWYER.authCode,
                        false
                    ),
                    "slide_up_down",
                    NewRequestFragment.TAG
                )
            }
            "CTS009" -> {
                // CTS009 opens the pending requests list with no arguments.
                openFragment(
                    PendingRequestsFragment(),
                    PendingRequestsFragment.TAG
                )
            }
            "CTS010" -> {
                // CTS010 opens the multiple-decision signing screen with no arguments.
                openFragment(
                    SignMultipleDecisionsFragment(),
                    SignMultipleDecisionsFragment.TAG
                )
            }
            "CTS011" -> {
                openFragment(
                    TaskFollowUpFragment(),
                    TaskFollowUpFragment.TAG
                )
            }
            "CTS013" -> {
                // CTS013 reuses the INDIVIDUAL auth code, this time for a community request, and
                // passes the tapped service.
                openFragment(
                    CommunityRequestFragment.newInstance(
                        selectedService,
                        CTSectionAuthCode.INDIVIDUAL.authCode
                    ),
                    "slide_up_down",
                    CommunityRequestFragment.TAG
                )
            }
            "CTS009" -> {
                openFragment(
                    PendingRequestsFragment(),
                    PendingRequestsFragment.TAG
                )
            }
            "CTS010" -> {
                openFragment(
                    SignDecisionsFragment(),
                    SignDecisionsFragment.TAG
                )
            }
            "CTS011" -> {
                openFragment(
                    TaskFollowUpFragment(),
                    TaskFollowUpFragment.TAG
                )
            }

            // RC
            "RC001" -> {
                // RC001 to RC004 all open with the "slide_up_down" transition and take no
                // arguments.
                openFragment(
                    CooVerificationFragment(),
                    "slide_up_down",
                    CooVerificationFragment.TAG
                )
            }
            "RC002" -> {
                openFragment(
                    MembershipVerificationFragment(),
                    "slide_up_down",
                    MembershipVerificationFragment.TAG
                )
            }
            "RC003" -> {
                openFragment(
                    MembershipInquiryFragment(),
                    "slide_up_down",
                    MembershipInquiryFragment.TAG
                )
            }
            "RC004" -> {
                openFragment(
                    BusinessDirectoryFragment(),
                    "slide_up_down",
                    BusinessDirectoryFragment.TAG
                )
            }
        }
    }

    /**
     * Default-transition overload: passes true as the third positional argument and the tag by
     * name. The host activity must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    private fun openFragment(fragment: Fragment, tag: String) {
        FragmentUtil.replaceFragment(
            getActivity() as AppCompatActivity,
            fragment,
            true,
            tag = tag
        )
    }

    /**
     * Same as the two-argument overload but forwards transitionType, which every caller here sets
     * to "slide_up_down"; the same AppCompatActivity cast applies.
     */
    private fun openFragment(fragment: Fragment, transitionType: String?, tag: String) {
        FragmentUtil.replaceFragment(
            getActivity() as AppCompatActivity,
            fragment,
            true,
            transitionType,
            tag
        )
    }

}
