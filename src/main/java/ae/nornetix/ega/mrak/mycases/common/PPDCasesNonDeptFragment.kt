/*
 * Shows the public prosecution cases tab only to users signed in through RAKAE or UAE Pass who
 * also pass the service access check. Other users see a sign-in prompt or a no-access notice
 * instead. The check runs in onResume after the toolbar is hidden, so it is made again each time
 * the fragment comes back to the foreground, including after the login screen. Fetching is
 * inherited: getTransactions switches to the loading layout and then defers to the base class,
 * which also holds user, mContext and myCasesPPDList. When the parent is a history or my cases
 * screen, its department tab row is shown or hidden to match.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.HistoryTabLayout
import ae.nornetix.ega.mrak.customviews.MyCasesTabLayout
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.history.HistoryFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.services.government.ppd.PPDFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

open class PPDCasesNonDeptFragment : PPDCasesBaseFragment(){

    companion object {
        val TAG: String = PPDCasesNonDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe calls let layouts without these buttons skip the listener instead of failing.
        view.findViewById<GreyStrokeButton>(R.id.btnSignIn)?.setOnClickListener {
            openLoginScreen()
        }
        view.findViewById<GreyStrokeButton>(R.id.btnPPD)?.setOnClickListener {
            // The host activity must be a HomeActivity, because the cast throws otherwise.
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                PPDFragment(),
                true,
                tag = PPDFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        signInTypeCheckProcess()
    }

    /**
     * Trace: a null user or a TARRISH user gets the sign-in prompt, a UAE Pass user without access
     * gets the no-access notice, and a RAKAE user with access gets a fetch.
     */
    private fun signInTypeCheckProcess(){
        if(user != null) {
            // Only RAKAE and UAE Pass sign-ins may reach the service
            if(user?.isRAKAESignedIn() == true ||
                user?.isUAEPassSignedIn() == true) {
                // The User() fallback only satisfies the non-null parameter, since user was
                // already checked for null above.
                if(UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user ?: User(),
                        getString(R.string.public_prosecution),
                        ""
                    )) {
                    // Fetches only when the list is empty, so resuming with cases already loaded
                    // keeps them without a new request.
                    if (myCasesPPDList.isEmpty())
                        getTransactions()
                } else {
                    showNoServiceAccessView()
                }
            } else {
                showNotSignedView()
            }
        } else {
            showNotSignedView()
        }
    }

    override fun getTransactions() {
        showLoaderView()
        super.getTransactions()
    }

    private fun showNotSignedView() {
        // Hides the parent's tabs only for null, TARRISH or guest users. Any other user shown this
        // prompt leaves the tabs as they were.
        if(user == null ||
            user?.isTARRISHSignedIn() == true
                    || user?.isGuestSignedIn() == true) {
            // hide the department tabs of the parent screen
            (parentFragment as? HistoryFragment)?.requireView()?.findViewById<HistoryTabLayout>(R.id.tlDeptHistory)?.visibility = View.GONE
            (parentFragment as? MyCasesFragment)?.requireView()?.findViewById<MyCasesTabLayout>(R.id.tlDeptMyCases)?.visibility = View.GONE
        }
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.VISIBLE
    }

    /**
     * Keeps the tabs visible and hides the loader, error, empty and sign-in layouts, leaving the
     * notice as the only content.
     */
    private fun showNoServiceAccessView() {
        (parentFragment as? HistoryFragment)?.requireView()?.findViewById<HistoryTabLayout>(R.id.tlDeptHistory)?.visibility = View.VISIBLE
        (parentFragment as? MyCasesFragment)?.requireView()?.findViewById<MyCasesTabLayout>(R.id.tlDeptMyCases)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    /**
     * Leaves the loader itself untouched and only restores the tabs and clears the sign-in prompt.
     */
    private fun showLoaderView() {
        (parentFragment as? HistoryFragment)?.requireView()?.findViewById<HistoryTabLayout>(R.id.tlDeptHistory)?.visibility = View.VISIBLE
        (parentFragment as? MyCasesFragment)?.requireView()?.findViewById<MyCasesTabLayout>(R.id.tlDeptMyCases)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.GONE
    }

    private fun openLoginScreen() {
        val intent = Intent(activity as Context, LoginActivity::class.java)
        // The login screen receives the show_guest_login_view flag set to true.
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        val options = ActivityOptions.makeCustomAnimation(
            activity as Context, R.anim.slide_up, R.anim.slide_down
        )
        options.toBundle()
    }
}
