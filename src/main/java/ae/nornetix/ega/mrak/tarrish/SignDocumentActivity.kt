/*
 * Runs a UAE PASS document-signing flow in a WebView and hands the signer's profile JSON back to
 * the calling screen. onCreate checks the caller extra, then starts the signing helper, which
 * reports through onSigningSuccess or onSigningFail. Redirect intents arriving in onNewIntent are
 * forwarded to that helper. On success the identity helper exchanges the auth code for a token and
 * passes the profile JSON to handleProfileResponseProcess. That method either returns RESULT_OK
 * with the JSON, shows a rejection dialog, or cancels.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.network.responses.UAEPASSUser
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionFragment
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSIdentityHelper
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.UAEPASSUtil
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the signing listener so UAEPassSigningHelper can call back into this activity when
 * signing ends.
 */
class SignDocumentActivity : BaseActivity(), UAEPassSigningHelper.OnUAEPassSigningListener {

    companion object {
        val TAG: String = SignDocumentActivity::class.java.simpleName
        const val KEY_CALLER = "key_caller"
    }

    /**
     * Supplied by Koin and created lazily on first use, which happens when the identity helper is
     * built.
     */
    private val uaePassViewModel: UAEPASSViewModel by viewModel()

    private var uaePassIdentityHelper : UAEPASSIdentityHelper? = null
    private var uaePassSigningHelper: UAEPassSigningHelper? = null
    private var user : User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uaepass_signing)

        findViewById<AppCompatImageButton>(R.id.ibClose)?.setOnClickListener {
            onBackPressed()
        }

        // Only the known caller screens may start the signing flow; they pass their companion's hash code
        if (intent.getIntExtra(KEY_CALLER,0) != TaskDetailFragment.hashCode() &&
            intent.getIntExtra(KEY_CALLER,0) != MakeDecisionFragment.hashCode())
        {
            // The caller extra defaults to 0, so a missing extra also lands here, and no helper is
            // ever created.
            finish()
        }else{

            uaePassSigningHelper = UAEPassSigningHelper(this)
            uaePassSigningHelper?.startUAEPASSSigningProcess(
                findViewById(R.id.wvPage),
                findViewById(R.id.pbLoader),
                LanguageUtil.getLanguage(),
                this)

            uaePassIdentityHelper = UAEPASSIdentityHelper(this,uaePassViewModel)
        }
    }

    override fun onDestroy() {
        // Clearing the helpers turns any later safe calls on them, such as in onNewIntent, into
        // no-ops.
        uaePassSigningHelper = null
        uaePassIdentityHelper = null
        super.onDestroy()
    }

    private fun uaepassLogoutProcess(){
        // This WebView is never added to the layout; it only sends the UAE PASS logout request in
        // the background.
        val uaepassLogoutWebView = WebView(this)
        uaepassLogoutWebView.loadUrl("https://id.uaepass.ae/idshub/logout?redirect_uri=mrak://uaepass.logout")
        uaepassLogoutWebView.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView follow the logout redirect itself instead of
                // handing it to another app.
                return false
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The signing redirect returns to this activity as a new intent, and the signing helper
        // turns it into a success or fail callback.
        uaePassSigningHelper?.receiveIntentFromIntentFilter(intent)
    }

    override fun onBackPressed() {
        // Back and the close button both cancel, so the caller gets RESULT_CANCELED.
        signingUnsuccessful(false)
    }

    override fun onSigningSuccess(authCode: String?) {
        findViewById<ProgressBar>(R.id.pbLoaderDummy)?.visibility = View.VISIBLE
        uaePassIdentityHelper?.callGetAccessTokenApi(
            authCode.orEmpty(),
            "mrakapp://uaepass.signature",
            "YOUR_UAEPASS_CLIENT_ID",
            "YOUR_UAEPASS_CLIENT_SECRET",
            null)

        // Profile data arrives asynchronously through this listener rather than as a return value.
        uaePassIdentityHelper?.onUAEPASSIdentityHelper = object : UAEPASSIdentityHelper.OnUAEPASSIdentityHelper(){
            override fun onUserReceived(uaePassUserJsonStr: String?) {
                handleProfileResponseProcess(uaePassUserJsonStr)
            }
        }
    }

    override fun onSigningFail(error: String?, errorDescription: String?) {
        signingUnsuccessful()
    }

    /**
     * private functions
     */
    private fun handleProfileResponseProcess(uaePassUserJsonStr : String?){
        // The stored user is read again on each response so the ID comparison uses current data.
        user = LocalStore.getUser()

        if (!uaePassUserJsonStr.isNullOrEmpty()){
            val uaePassUser =  Gson().fromJson(uaePassUserJsonStr,UAEPASSUser::class.java)

            // SOP1 accounts are logged out and shown a dialog, and the activity stays open without
            // setting a result.
            if (uaePassUser.userType == "SOP1"){
                uaepassLogoutProcess()
                DialogUtil.showSOP1UnverifiedDialog(this)
            }else{
                // The response is rejected only when the Emirates ID differs and the stored user
                // is not TARRISH signed-in.
                if (uaePassUser.idn != user?.emiratesID && !user?.isTARRISHSignedIn!!){
                    uaepassLogoutProcess()
                    UserTypeCheckHelper.showUserNotAuthDialog(this)
                }else {
                    signingSuccessful(uaePassUserJsonStr)
                }
            }

        }else{
            signingUnsuccessful()
        }
    }

    private fun signingSuccessful(uaePassUserJsonStr: String?) {
        val returnIntent = Intent()
        // The caller reads the profile JSON from the "UAEPassUser" extra.
        returnIntent.putExtra("UAEPassUser", uaePassUserJsonStr)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun signingUnsuccessful(showMessage : Boolean = true) {
        // Every cancel logs out of UAE PASS before finishing.
        UAEPASSUtil.logoutProcess(this@SignDocumentActivity)

        setResult(RESULT_CANCELED)
        finish()
    }
}
