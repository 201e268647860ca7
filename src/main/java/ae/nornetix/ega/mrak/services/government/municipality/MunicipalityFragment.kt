/*
 * Shows the municipality screen with two entries: My Cases and Case Inquiry. Case Inquiry opens at
 * once, while My Cases first goes through a sign-in check. The route field remembers whether login
 * was launched, so onResume can run the check again when the user comes back from LoginActivity.
 */
package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.common.MunicipalityCasesDeptFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat

class MunicipalityFragment : BaseFragment() {
    companion object {
        val TAG: String = MunicipalityFragment::class.java.simpleName

        private const val ROUTE_SERVICE = "route_service"
        private const val ROUTE_LOGIN = "route_login"
        private const val ROUTE_NONE = "route_none"
    }

    /**
     * Kept between onResume calls and changed only by the sign-in and routing methods below.
     */
    private var route = ROUTE_NONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mainView = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base fragment's contentContainer, so the view
        // returned is the base layout holding it.
        inflater.inflate(R.layout.fragment_municipality, contentContainer, true)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<LinearLayoutCompat>(R.id.tvMyCases)
            ?.setOnClickListener {
                signInTypeCheckProcess()
            }

        getView()!!.findViewById<LinearLayoutCompat>(R.id.tvCaseInquiry)
            ?.setOnClickListener {
                openCaseInquiryScreen()
            }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rak_municipality)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE

        // Runs on every resume, including the return from LoginActivity, so a finished login leads
        // straight on to My Cases.
        screenRoutingProcess()
    }

    private fun screenRoutingProcess(){
        when (route) {
            ROUTE_SERVICE -> {
            }
            ROUTE_LOGIN -> {
                signInTypeCheckProcess()
            }
            ROUTE_NONE -> {
            }
        }
    }

    private fun signInTypeCheckProcess(){
        // Guest and TARRISH users have to sign in again to reach their cases
        if (user == null || user?.isGuestSignedIn == true || user?.isTARRISHSignedIn == true) {
            // ROUTE_NONE means this is a fresh tap, so login opens. ROUTE_LOGIN means the user
            // came back from login still without a full account, so the route is cleared instead
            // of reopening login in a loop.
            if (route == ROUTE_NONE) {
                openLoginScreen()
            } else {
                route = ROUTE_NONE
            }
        } else if (user?.isRAKAESignedIn!! || user?.isUAEPassSignedIn!!) {
            route = ROUTE_NONE
            userTypeCheckProcess()
        }
    }

    /* ============================== LOGIN =========================================== */
    private fun openLoginScreen() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        // Set after launching, so the next resume runs the check again.
        route = ROUTE_LOGIN
    }

    private fun userTypeCheckProcess() {
        // The cases screen opens only when the helper allows it. ROUTE_SERVICE then makes later
        // resumes do nothing.
        if (UserTypeCheckHelper.canUserAccessService(mContext, user!!, getString(R.string.rak_municipality), getString(R.string.my_cases))){
            openMyCasesScreen()
            route = ROUTE_SERVICE
        }
    }

    private fun openMyCasesScreen() {
        // Added to the back stack, so Back returns to this screen.
        FragmentUtil.replaceFragment(
            activity = activity as HomeActivity, fragment = MunicipalityCasesDeptFragment(),
            addToBackStack = true, tag = MunicipalityCasesDeptFragment.TAG)
    }

    private fun openCaseInquiryScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as HomeActivity, fragment = MunicipalityCaseInquiryFragment(),
            addToBackStack = true, tag = MunicipalityCaseInquiryFragment.TAG)
    }
}
