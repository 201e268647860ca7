/*
 * Shows the customs department menu, where tapping the Aawin entry opens AawinFragment only for a
 * user who is signed in but not as a guest or TARRISH user. Any other user is sent to
 * LoginActivity, and route is set to ROUTE_LOGIN. When the fragment resumes after login,
 * screenRoutingProcess runs the same check again. If the user is still not eligible, route is
 * cleared instead of opening login again. onResume also restores the tab layout and the toolbar
 * title.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class CusDeptFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = CusDeptFragment::class.java.simpleName
        private const val ROUTE_NONE = "route_none"
        private const val ROUTE_LOGIN = "route_login"
        private const val ROUTE_SERVICE = "route_service"
    }

    /**
     * Set to ROUTE_LOGIN only by openLoginScreen and cleared by signInTypeCheckProcess, so it
     * tells onResume whether a login round-trip is pending.
     */
    private var route = ROUTE_NONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_cusdept, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomTextView>(R.id.tvAawin).setOnClickListener {
            signInTypeCheckProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.customs_department)
        val tabLayout = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        // Makes the tab layout visible again, since AawinSuccessFragment hides it.
        tabLayout?.let { it.visibility = View.VISIBLE }
        // Runs last, after the toolbar and tabs are set, so a pending login can continue into the
        // service.
        screenRoutingProcess()
    }

    private fun screenRoutingProcess() {
        when (route) {
            ROUTE_LOGIN -> {
                signInTypeCheckProcess()
            }
            ROUTE_SERVICE -> {

            }
        }
    }

    /**
     * Trace: the user is a guest and taps, so route is ROUTE_NONE and login opens with route set
     * to ROUTE_LOGIN. The user backs out, so onResume finds route ROUTE_LOGIN, the check fails
     * again, and route is reset without reopening login.
     */
    private fun signInTypeCheckProcess() {
        // Only a signed-in user that is neither a guest nor a TARRISH user opens the service
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            route = ROUTE_NONE
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                AawinFragment(),
                true,
                animationType = "slide_up_down",
                tag = AawinFragment.TAG
            )
        } else {
            // Opens login only on a fresh tap, so resuming from login never starts it again in a
            // loop.
            if (route == ROUTE_NONE) {
                openLoginScreen()
            } else {
                route = ROUTE_NONE
            }
        }
    }

    private fun openLoginScreen() {
        val loginIntent = Intent(context, LoginActivity::class.java)
        loginIntent.putExtra("show_guest_login_view", true)
        startActivity(loginIntent)
        // Set after startActivity, so that when LoginActivity returns, this fragment's onResume
        // finds the pending route.
        route = ROUTE_LOGIN
    }
}
