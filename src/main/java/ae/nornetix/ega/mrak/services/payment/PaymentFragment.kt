/*
 * Lists payment services and opens the chosen one only for a signed-in user whose session is not
 * TARRISH, sending anyone else to the login screen first. Each row click stores a key in
 * selectedFragment and calls signInTypeCheckProcess, which either replaces this fragment with the
 * matching payment screen or starts LoginActivity. The route field carries state across the login
 * round trip: openLoginScreen sets it to LOGIN, and onResume re-runs the check so the stored
 * selection opens once the user comes back signed in.
 */
package ae.nornetix.ega.mrak.services.payment

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.ServiceAccessRoute
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraFragment
import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtFragment
import ae.nornetix.ega.mrak.services.payment.ded.DEDPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.MunicipalityPymtFragment
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtFragment
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.IntentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat

class PaymentFragment : BaseFragment() {

    companion object {
        val TAG: String = PaymentFragment::class.java.simpleName
        private const val LINK_ALHAMRA_PAYMENT = "https://secure.alhamracommunities.com/Public/InvoicePayment"

        /**
         * These keys are stored in selectedFragment for rows not identified by a fragment TAG; the
         * DED and PSD rows store their fragment's TAG instead.
         */
        private const val PPD = "ppd"
        private const val COURTS = "courts"
        private const val MUNICIPALITY = "municipality"
        private const val DCA = "dca"
    }

    /**
     * Holds NONE before any login attempt, LOGIN while waiting for LoginActivity to return, and
     * SERVICE after a payment screen was opened.
     */
    private var route: ServiceAccessRoute = ServiceAccessRoute.NONE
    /**
     * Stays empty until a row is clicked; an empty value matches no branch in
     * signInTypeCheckProcess, so no screen opens.
     */
    private var selectedFragment = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view supplies contentContainer, so the payment layout is attached into it after
        // the base call, and the base view is what gets returned.
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_payment , contentContainer, true)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val llPPD = requireView().findViewById<LinearLayoutCompat>(R.id.llPPD)
        llPPD?.setOnClickListener {
            selectedFragment = PPD
            signInTypeCheckProcess()
        }

        val llCourts = requireView().findViewById<LinearLayoutCompat>(R.id.llCourts)
        llCourts?.setOnClickListener {
            selectedFragment = COURTS
            signInTypeCheckProcess()
        }

        val llMunicipality = requireView().findViewById<LinearLayoutCompat>(R.id.llMunicipality)
        llMunicipality?.setOnClickListener {
            selectedFragment = MUNICIPALITY
            signInTypeCheckProcess()
        }

        val llHamra = requireView().findViewById<LinearLayoutCompat>(R.id.llHamra)
        llHamra?.setOnClickListener {
            // This row opens an external page directly, with no sign-in check and no change to
            // selectedFragment or route.
            IntentUtil.openWebsite(requireActivity() as AppCompatActivity, LINK_ALHAMRA_PAYMENT)
        }

        val llDED = requireView().findViewById<LinearLayoutCompat>(R.id.llDED)
        llDED?.setOnClickListener {
            selectedFragment = DEDPymtFragment.TAG
            signInTypeCheckProcess()
        }

        val llPSD = requireView().findViewById<LinearLayoutCompat>(R.id.llPSD)
        llPSD?.setOnClickListener {
            selectedFragment = PaymentPSDFragment.TAG
            signInTypeCheckProcess()
        }

        val llDCA = requireView().findViewById<LinearLayoutCompat>(R.id.llDCA)
        llDCA?.setOnClickListener {
            selectedFragment = DCA
            signInTypeCheckProcess()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.payment)
        // Shows the tab bar from the activity's layout, not from this fragment's view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and the return from LoginActivity.
        screenRoutingProcess()
    }

    private fun screenRoutingProcess() {
        when (route) {
            // Only the LOGIN route re-runs the check. For example, the user taps Courts, is sent
            // to login and signs in, and on return Courts opens without another tap.
            ServiceAccessRoute.LOGIN -> signInTypeCheckProcess()
            else -> {}
        }

    }

    private fun signInTypeCheckProcess() {
        // TARRISH sessions are not allowed into payment services
        if (user != null && user?.isTARRISHSignedIn != true) {
            if (selectedFragment == PPD) {
                openPymtPPDScreen()
            } else if (selectedFragment == COURTS) {
                openPymtCourtsScreen()
            } else if (selectedFragment == MUNICIPALITY) {
                openPymtMunicipalityScreen()
            } else if (selectedFragment == PaymentPSDFragment.TAG) {
                openPaymentPSDScreen()
            } else if (selectedFragment == AlHamraFragment.TAG) {
                openAlHamraVillageScreen()
            } else if (selectedFragment == DEDPymtFragment.TAG) {
                dedPymtProcess()
            } else if (selectedFragment == DCA) {
                openPymtDCAScreen()
            }
            // Marks the selection as served so later resumes do nothing; this is set even when
            // selectedFragment matched no branch.
            route = ServiceAccessRoute.SERVICE
            return
        }
        // Not allowed: on a first attempt the login screen opens. Any other route, such as
        // returning from login still without an allowed user, is reset to NONE so the next row tap
        // opens login again rather than onResume reopening it.
        if (route == ServiceAccessRoute.NONE) {
            openLoginScreen()
        } else {
            route = ServiceAccessRoute.NONE
        }
    }

    //<editor-fold desc="Login">
    /**
     * Open login activity
     */
    private fun openLoginScreen() {
        val intent = Intent(activity, LoginActivity::class.java)
        // Asks LoginActivity not to show its guest login view.
        intent.putExtra("show_guest_login_view", false)
        startActivity(intent)
        // Set after starting the activity so the onResume that follows the return re-runs
        // signInTypeCheckProcess.
        route = ServiceAccessRoute.LOGIN
    }
    //</editor-fold>

    /**
     * open payment of government of ras al khaimah ppd
     */
    private fun openPymtPPDScreen() {
        // Adds to the back stack so Back returns to this list, and the cast requires the fragment
        // to be attached to an AppCompatActivity. The open methods below follow the same pattern
        // with their own fragment and TAG.
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = PPDPymtFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = PPDPymtFragment.TAG
        )
    }

    /**
     * open payment of government of ras al khaimah Courts
     */
    private fun openPymtCourtsScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = CourtsPymtFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = CourtsPymtFragment.TAG
        )
    }

    /**
     * open payment of government of ras al khaimah Municipality
     */
    private fun openPymtMunicipalityScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = MunicipalityPymtFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = MunicipalityPymtFragment.TAG
        )
    }

    /**
     * open payment of government psd of ras al khaimah
     */
    private fun openPaymentPSDScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = PaymentPSDFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = PaymentPSDFragment.TAG
        )
    }

    /**
     * open Al Hamra Village payment
     */
    private fun openAlHamraVillageScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = AlHamraFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = AlHamraFragment.TAG
        )
    }

    /**
     * open DED fragment
     */
    private fun dedPymtProcess() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = DEDPymtFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = DEDPymtFragment.TAG
        )
    }

    /**
     * open DCA fragment
     */
    private fun openPymtDCAScreen() {
        FragmentUtil.replaceFragment(
            activity = activity as AppCompatActivity,
            fragment = DCAPymtFragment(),
            addToBackStack = true,
            animationType = "slide_up_down",
            tag = DCAPymtFragment.TAG
        )
    }

}
