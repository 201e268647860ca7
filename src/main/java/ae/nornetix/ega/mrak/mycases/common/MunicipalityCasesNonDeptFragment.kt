/*
 * Picks which panel the municipality cases screen shows, based on the user's sign-in state and
 * service access, and re-checks this on every resume. onViewCreated wires the sign-in and
 * municipality buttons once. onResume hides the toolbar and runs the check, so coming back from
 * the login screen refreshes the panel. Only a signed-in user with access reaches getTransactions.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.municipality.MunicipalityFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

open class MunicipalityCasesNonDeptFragment:MunicipalityCasesBaseFragment() {

    companion object{
        val TAG: String = MunicipalityCasesNonDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loginBtn = requireView().findViewById<GreyStrokeButton>(R.id.btnSignIn)
        // The safe call only skips the listener when the id is missing from the layout.
        loginBtn?.setOnClickListener {
            openLoginScreen()
        }
        val municipalityF = requireView().findViewById<GreyStrokeButton>(R.id.btnMunicipality)
        municipalityF?.setOnClickListener {
            // Adding true pushes the municipality screen on the back stack, so Back returns here.
            FragmentUtil.replaceFragment(activity as HomeActivity, MunicipalityFragment(),
                    true, tag = MunicipalityFragment.TAG
            )
        }
    }

    override fun onResume() {
        super.onResume()
        getHomeToolbar().hideToolbar()
        signInTypeCheckProcess()
    }

    /**
     * A null user and a user signed in by neither method both get the not-signed-in panel.
     */
    private fun signInTypeCheckProcess(){
        val user = getUser()
        if(user!=null){

            if(user.isRAKAESignedIn||user.isUAEPassSignedIn){
                if(UserTypeCheckHelper.canUserAccessService(mContext,user, getString(R.string.rak_municipality),"")){
                    // Transactions load only while totalList is empty, so later resumes keep the
                    // results already loaded.
                    if(totalList.isEmpty()){
                        getTransactions()
                    }
                }else{
                    showNoServiceAccessView()
                }

            }else{
                showNotSignedView()
            }
        }else{
            showNotSignedView()
        }
    }

    override fun getTransactions() {
        // Hides the not-signed-in panel before the inherited fetch starts.
        showLoaderView()
        super.getTransactions()
    }

    /**
     * Only hides the loader and shows the sign-in prompt, leaving other panels as they are.
     */
    private fun showNotSignedView(){
        val progressBar = requireView().findViewById<ProgressBar>(R.id.pbLoader)
        progressBar?.visibility = View.GONE
        val notSignIView = requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)
        notSignIView?.visibility = View.VISIBLE
    }

    /**
     * Hides every other state panel so only the access message stays visible.
     */
    private fun showNoServiceAccessView(){
        val progressBar = requireView().findViewById<ProgressBar>(R.id.pbLoader)
        progressBar?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.GONE
        val emptyView = requireView().findViewById<View>(R.id.empty_content)
        emptyView?.visibility = View.GONE
        val notSignIView = requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)
        notSignIView?.visibility = View.GONE
        val notServiceAccessView = requireView().findViewById<ConstraintLayout>(R.id.notServiceAccessView)
        notServiceAccessView?.visibility = View.VISIBLE
    }

    private fun showLoaderView(){
        val notSignIView = requireView().findViewById<ConstraintLayout>(R.id.notSignedInContent)
        notSignIView?.visibility = View.GONE
    }

    private fun openLoginScreen() {
        val intent = Intent(
            activity,
            LoginActivity::class.java
        )
        // Asks the login screen to offer a guest login option.
        intent.putExtra("show_guest_login_view", true)
        startActivity(
            intent
        )
    }
}
