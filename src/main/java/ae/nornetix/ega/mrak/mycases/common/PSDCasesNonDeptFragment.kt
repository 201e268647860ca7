/*
 * Shows the public service department cases screen to users outside the department. On each resume
 * it hides the toolbar and picks between a sign-in prompt, a no-access panel and loading the
 * user's transactions through the base class. The two buttons wired in onViewCreated open the
 * login activity and the PSD services fragment.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.psd.PSDFragmentNew
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

open class PSDCasesNonDeptFragment : PSDCasesBaseFragment() {

    companion object {
        val TAG: String = PSDCasesNonDeptFragment::class.java.simpleName

    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<GreyStrokeButton>(R.id.btnSignIn)?.setOnClickListener {
            openLoginScreen()
        }

        requireView().findViewById<GreyStrokeButton>(R.id.btnIndividualServices)?.setOnClickListener {
            // The host has to be a HomeActivity for this cast to succeed.
            FragmentUtil.replaceFragment(activity as HomeActivity, PSDFragmentNew(), true, tag = PSDFragmentNew.TAG)
        }
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        // Running the check on every resume re-evaluates the current user after returning from
        // another screen, such as login.
        signInTypeCheckProcess()
    }

    /**
     * A null user and a user signed in by neither method both get the sign-in prompt; only a
     * signed-in user who passes the department access check reaches the data load.
     */
    private fun signInTypeCheckProcess() {
        user?.let {
            if (!it.isRAKAESignedIn && !it.isUAEPassSignedIn) {
                showNotSignedView()
            } else {
                if (UserTypeCheckHelper.canUserAccessService(
                        mContext, it, getString(R.string.public_service_department), ""
                    )
                ) {
                    // Fetches only while myCasesList has no items, so once it holds cases a later
                    // resume does not request them again.
                    if (myCasesList.isEmpty()) {
                        getUserTransactions()
                    }
                } else {
                    showNoServiceAccessView()
                }
            }
        } ?: run {
            showNotSignedView()
        }

    }

    override fun getUserTransactions() {
        // Hides the sign-in and empty panels before the base class starts the request.
        showLoaderView()
        super.getUserTransactions()
    }


    private fun showNoServiceAccessView() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.emptyView)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility =
            View.VISIBLE
    }

    /**
     * Only the loader and the sign-in panel change; other panels keep their current visibility.
     */
    private fun showNotSignedView() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.VISIBLE
    }

    protected fun showLoaderView() {
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.emptyView)?.visibility = View.GONE
    }

    private fun openLoginScreen() {
        val intent = Intent(activity, LoginActivity::class.java).apply {
            // LoginActivity receives a true flag under this key.
            putExtra("show_guest_login_view", true)
        }
        startActivity(intent)
    }
}
