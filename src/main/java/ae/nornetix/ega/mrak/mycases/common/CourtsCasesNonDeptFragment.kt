/*
 * Shows court cases only to signed-in users who may use the courts department service, and
 * otherwise shows a sign-in or no-access panel. When the view is created, it sets a sign-in button
 * to open LoginActivity and a courts button to swap in CourtsFragment. Each resume hides the home
 * toolbar and checks the user again, so coming back from login shows the new state. The load goes
 * through getTransactions, which hides the not-signed-in panel before the base class fetches.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.coudept.CourtsFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

open class CourtsCasesNonDeptFragment : CourtsCasesBaseFragment() {

    companion object {
        val TAG: String = CourtsCasesNonDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lookups are nullable with safe calls, so a layout without either button skips that
        // listener instead of crashing.
        requireView().findViewById<GreyStrokeButton?>(R.id.btnSignIn)?.setOnClickListener {
            openLoginScreen()
        }

        requireView().findViewById<GreyStrokeButton?>(R.id.btnCD)?.setOnClickListener {
            // The fragment must be hosted by HomeActivity, because this cast throws otherwise.
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                CourtsFragment(), true, tag = CourtsFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        getHomeToolbar().hideToolbar()
        signInTypeCheckProcess()
    }

    private fun signInTypeCheckProcess() {
        val user = getUser()
        if (user != null) {
            // Either sign-in method passes; a null user and an unsigned user both get the same
            // sign-in panel.
            if (user.isRAKAESignedIn() || user.isUAEPassSignedIn()) {
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext,
                        user,
                        getString(R.string.rak_courts_department),
                        ""
                    )
                ) {
                    // A list that is not empty means cases are already loaded, so resuming does
                    // not fetch them again.
                    if (myCasesCDList.isEmpty()) {
                        getTransactions()
                    }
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
        requireView().findViewById<ProgressBar?>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.notSignedInContent)?.visibility =
            View.VISIBLE
    }

    private fun showNoServiceAccessView() {
        requireView().findViewById<ProgressBar?>(R.id.pbLoader)?.visibility = View.GONE
        // Unlike the other lookups, this one is not null-safe, so the layout must contain
        // llSomethingWentWrong.
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
            View.GONE
        requireView().findViewById<View?>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.notServiceAccessView)?.visibility =
            View.VISIBLE
    }

    private fun showLoaderView() {
        requireView().findViewById<ConstraintLayout?>(R.id.notSignedInContent)?.visibility =
            View.GONE
    }

    private fun openLoginScreen() {
        Intent(activity, LoginActivity::class.java).apply {
            putExtra("show_guest_login_view", true)
        }.also {
            startActivity(it)
        }
    }
}
