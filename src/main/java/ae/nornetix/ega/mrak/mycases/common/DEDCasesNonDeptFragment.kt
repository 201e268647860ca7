/*
 * Shows the user's economic department cases and, on every resume, decides whether to load
 * transactions, show a sign-in prompt or first resolve a customer id. onResume builds a
 * ServiceAccessManager whose callbacks either fetch transactions or react to the denial reason.
 * For an unregistered user, the user-info request yields a customer id. If the cached user has no
 * dedObject, a profile request follows. The id is then written to the user, saved to LocalStore,
 * and getTransactions runs. The sign-in and PPD buttons open the login screen or a
 * DEDListFragment.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.AccessDeniedReason
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.ServiceAccessManager
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.services.government.ded.DEDListFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/**
 * Relies on inherited state and helpers it does not declare: myCasesList, user, dedCasesViewModel,
 * mContext, homeToolbar and the show*View methods.
 */
open class DEDCasesNonDeptFragment : DEDCasesBaseFragment() {
    companion object {
        val TAG: String = DEDCasesNonDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means a listener is attached only when the layout actually contains the
        // button.
        requireView().findViewById<GreyStrokeButton>(R.id.btnSignIn)?.let { btnSignIn ->
            btnSignIn.setOnClickListener {
                openLoginScreen()
            }
        }

        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.let { btnPPD ->
            btnPPD.setOnClickListener {
                // The host activity must be a HomeActivity, or this cast throws when the button is
                // tapped.
                FragmentUtil.replaceFragment(activity as HomeActivity, DEDListFragment(), true, tag = DEDListFragment.TAG)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        // Running the check on every resume means that coming back from the login screen
        // re-evaluates access.
        canUserAccessService()
    }

    private fun canUserAccessService() {
        object : ServiceAccessManager(resources.getString(R.string.economic_department)) {
            override fun canAccess() {
                // Skipping the fetch when cases are already loaded prevents a reload each time the
                // fragment resumes.
                if (myCasesList.isEmpty()) getTransactions()
            }

            override fun cannotAccess(accessDeniedReason: AccessDeniedReason) {
                // The when is used as a statement, so any other denial reason does nothing here.
                when (accessDeniedReason) {
                    AccessDeniedReason.NOT_SIGNED_IN -> showNotSignedView()
                    AccessDeniedReason.DED_NOT_REGISTERED -> callCheckUserInfoApi()
                }
            }
        }
    }

    private fun callCheckUserInfoApi() {
        showLoaderView()
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        dedCasesViewModel.callCheckUserInfoApi().observe(viewLifecycleOwner, Observer { response ->
            object : DEDResponseSimplifier<List<DEDUserInfoResponse>>(response) {
                override fun data(data: List<DEDUserInfoResponse>) {
                    if (data.isNotEmpty()) {
                        // A null id becomes "", so a first entry with customerId null leads to
                        // showNoServiceAccessView, just like an empty list.
                        var customerId = data[0].customerId ?: ""
                        if (customerId.isEmpty()) {
                            showNoServiceAccessView()
                        } else {
                            // Without a dedObject there is nowhere to store the id, so the profile
                            // is fetched first; the return skips the write below.
                            if (user?.dedObject == null) {
                                callGetCustomerProfileApi(customerId)
                                return
                            }
                            user?.dedObject?.customerId = customerId
                            LocalStore.user = user
                            getTransactions()
                        }
                    } else showNoServiceAccessView()
                }

                override fun dataError(responseCode: String, error: String) {
                    // Server-reported errors are shown in a dialog, while transport failures in
                    // apiError switch to the error view.
                    DialogUtil.showAlertDialog(mContext, error) {}
                }

                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        })
    }

    private fun callGetCustomerProfileApi(customerId: String) {
        showLoaderView()
        dedCasesViewModel.callGetCustomerProfileApi(customerId).observe(viewLifecycleOwner, Observer { response ->
            object : DEDResponseSimplifier<List<DEDObject>>(response) {
                override fun data(data: List<DEDObject>) {
                    // Only the first profile is kept, and its customerId is overwritten with the
                    // id from the user-info lookup before saving.
                    if (data.isNotEmpty()) {
                        user?.dedObject = data[0]
                        user?.dedObject?.customerId = customerId
                        LocalStore.user = user
                        getTransactions()
                    }
                }

                override fun dataError(responseCode: String, error: String) {
                    DialogUtil.showAlertDialog(mContext, error) {}
                }

                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        })
    }

    /**
     * Keeps the base class's view change and adds the no-access dialog on top of it.
     */
    override fun showNoServiceAccessView() {
        super.showNoServiceAccessView()
        showNoServiceAccessDialog()
    }

    private fun showNoServiceAccessDialog() {
        DialogUtil.showNoServiceAccessDialog(mContext, getString(R.string.economic_department))
    }

    /**
     * Each other state view is hidden explicitly so only the sign-in prompt remains visible;
     * missing ids are tolerated by the safe calls.
     */
    private fun showNotSignedView() {
        requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvMyCases)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun openLoginScreen() {
        // activity!! throws if the fragment is no longer attached when the button is tapped.
        val intent = Intent(activity!!, LoginActivity::class.java)
        // LoginActivity receives the show_guest_login_view extra set to true.
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        val options = ActivityOptions.makeCustomAnimation(
            activity!!,
            R.anim.slide_up,
            R.anim.slide_down
        )
        options.toBundle()
    }
}
