/*
 * Runs a two-stage document signing flow and returns the outcome to the caller through the
 * activity result. UAEPassSigningHelper first drives the UAEPASS signing page in wvPage. When it
 * reports success, UAEPASSIdentityHelper exchanges the auth code and delivers the user profile. A
 * non-SOP1 user is then sent to CustomSignActivity to choose a page and position. That choice is
 * posted through TaskDetailViewModel, and the returned task URL is loaded with SignDocumentHelper;
 * failures on any stage end in signingUnsuccessful with RESULT_CANCELED.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.network.responses.UAEPASSUser
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSIdentityHelper
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer

import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_uaepass_signing.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @description Class used for signing a document
 */
class SignDocumentActivityOld : BaseActivity(), UAEPassSigningHelper.OnUAEPassSigningListener {
    companion object {
        val TAG = SignDocumentActivityOld::class.java.simpleName!!
        /**
         * Intent extra carrying an int that identifies the caller; if the extra is missing it
         * reads as 0, which fails the check in onCreate.
         */
        const val KEY_CALLER = "key_caller"
        /**
         * Request code for CustomSignActivity; onActivityResult acts on this code only and ignores
         * every other.
         */
        private const val RC_SIGN_PLACEMENT: Int = 1
    }

    /**
     * Helper class references
     */
    private var uaepassSigningHelper: UAEPassSigningHelper? = null
    /**
     * Assigned only when onCreate accepts the caller, so for a rejected caller the safe calls in
     * onSigningSuccess do nothing.
     */
    private var uaepassIdentityHelper: UAEPASSIdentityHelper? = null

    /**
     * ViewModel references
     */
    private val uaepassViewModel by lazy {
        // Resolved lazily on first use, which happens when onCreate builds UAEPASSIdentityHelper.
        getViewModel<UAEPASSViewModel>()
    }
    /**
     * First resolved in callSignDocumentApi, after a signature position has been chosen.
     */
    private val taskDetailViewModel by lazy {
        getViewModel<TaskDetailViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uaepass_signing)

        // Setup listeners
        ibClose?.setOnClickListener {
            onBackPressed()
        }

        // Handle calling activity
        val callingActivity = intent.getIntExtra(KEY_CALLER, 0)
        // The screen continues only when the caller extra equals TaskDetailFragment.hashCode();
        // for any other value it finishes without setting a result.
        if (callingActivity != TaskDetailFragment.hashCode()) {
            // Only TaskDetailFragment may start this screen, so ignore any other caller
            finish()
        } else {
            // Start uaepass signing process
            uaepassSigningHelper = UAEPassSigningHelper(this)?.apply {
                // The helper loads the signing flow into wvPage in the current language and
                // reports back through onSigningSuccess or onSigningFail on this activity.
                startUAEPASSSigningProcess(wvPage, pbLoader, LanguageUtil.getLanguage(), this@SignDocumentActivityOld)
            }

            // Initialize UAEPASSIdentityHelper
            uaepassIdentityHelper = UAEPASSIdentityHelper(this, uaepassViewModel)
        }
    }

    override fun onDestroy() {
        uaepassSigningHelper = null
        uaepassIdentityHelper = null
        // Runs after both helper references are cleared and does not use them; it only creates a
        // WebView that loads the logout page.
        uaepassLogoutProcess()
        super.onDestroy()
    }

    /**
     * Method using to logout from UAEPass Signing
     */
    private fun uaepassLogoutProcess() {
        WebView(this).also { wv ->
            wv.loadUrl("https://id.uaepass.ae/idshub/logout?redirect_uri=mrak://uaepass.logout")
            wv.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning false lets the WebView follow every redirect itself.
                    return false
                }
            }
        }
    }

    /**
     * Receive intent from intent filter activity
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Redirects that reach this activity through its intent filter go to the signing helper;
        // if onCreate rejected the caller, the helper is null and the redirect is dropped.
        uaepassSigningHelper?.receiveIntentFromIntentFilter(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RC_SIGN_PLACEMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing data or missing extras become 0, so a bare OK result signs at page 0
                    // and position (0, 0) before the page offset is applied.
                    val pageNo = data?.getIntExtra("key_page_no", 0) ?: 0
                    val signPositionX = data?.getIntExtra("key_sign_position_x", 0) ?: 0
                    val signPositionY = data?.getIntExtra("key_sign_position_y", 0) ?: 0
                    callSignDocumentApi(pageNo, signPositionX, signPositionY)
                } else {
                    // Any result other than OK from the placement screen, including the user
                    // backing out, cancels the whole signing.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back never pops the activity directly; it always finishes with
        // RESULT_CANCELED and shows no toast.
        signingUnsuccessful(false)
    }

    /**
     * UAEPass Signing Listeners
     */

    override fun onSigningSuccess(authCode: String?) {
        // Call getAccessToken API of UAEPASS
        pbLoaderDummy?.visibility = View.VISIBLE
        // A null auth code is sent as an empty string instead of stopping the flow.
        uaepassIdentityHelper?.callGetAccessTokenApi(
                authCode ?: "",
                "mrakapp://uaepass.signature",
                "YOUR_UAEPASS_CLIENT_ID",
                "YOUR_UAEPASS_CLIENT_SECRET",
                null)
        // The listener only forwards the profile JSON to handleProfileResponseProcess.
        uaepassIdentityHelper?.onUAEPASSIdentityHelper = object : UAEPASSIdentityHelper.OnUAEPASSIdentityHelper() {
            override fun onUserReceived(uaePassUserJsonStr: String?) {
                handleProfileResponseProcess(uaePassUserJsonStr)
            }
        }
    }

    override fun onSigningFail(error: String?, errorDescription: String?) {
        signingUnsuccessful()
    }

    /**
     * OnUserReceived Listener using to handle API response
     */
    private fun handleProfileResponseProcess(uaePassUserJsonStr: String?) {
        // A null or empty profile string counts as a signing failure.
        if (!uaePassUserJsonStr.isNullOrEmpty()) {
            // Handle user status
            val userStatus = Gson().fromJson(uaePassUserJsonStr, UAEPASSUser::class.java).userType

            // SOP1 users are unverified and cannot sign the document
            if (userStatus == "SOP1") {
                // For SOP1 users only the dialog is shown; the activity is neither finished nor
                // given a result here.
                UserTypeCheckHelper.showSOP1UnverifiedDialog(this)
            } else {
                val callingIntent = Intent(this, CustomSignActivity::class.java)
                // The document URI from this activity's own intent is passed through unchanged to
                // the placement screen.
                callingIntent.putExtra("key_doc_uri", intent?.getStringExtra("key_doc_uri"))
                startActivityForResult(callingIntent, RC_SIGN_PLACEMENT)
            }
        } else {
            signingUnsuccessful()
        }
    }

    /**
     * Method is using to sign a document by services
     */
    private fun callSignDocumentApi(pageNo: Int, signPositionX: Int, signPositionY: Int) {
        pbLoaderDummy?.visibility = View.VISIBLE
        // The chosen page is sent plus one, so page 0 is sent as 1; the document itself comes from
        // LocalStore.
        taskDetailViewModel.callSignDocumentApi(pageNo + 1, signPositionX, signPositionY, LocalStore.getPdfToBeSigned())
                .observe(this, Observer {
                    // The loader is hidden on every emission, before the null check decides
                    // success or failure.
                    pbLoaderDummy?.visibility = View.GONE

                    it?.let {
                        // A null task id, access token or process id is replaced by an empty
                        // string; taskURL stays nullable and is checked in mRAKDocSigningProcess.
                        mRAKDocSigningProcess(it.taskURL, it?.taskId ?: "", it?.accessToken ?: "", it?.processId ?: "")
                    } ?: signingUnsuccessful()
                })
    }

    /**
     * Method is using to sign documents directly MRAK
     */
    private fun mRAKDocSigningProcess(taskURL: String?, taskId: String, accessToken: String, processId: String) {
        taskURL?.let {
            val signDocumentHelper = SignDocumentHelper(this)
            // The same wvPage and pbLoader used for the UAEPASS page now show the task page, and
            // the helper reports the outcome from the status query parameter of a redirect.
            signDocumentHelper.startSignDocumentProcess(wvPage, pbLoader, it, object : SignDocumentHelper.OnSignDocumentListener {
                override fun onSignSuccess() {
                    val resultIntent = Intent()
                    resultIntent.putExtra("key_task_id", taskId)
                    resultIntent.putExtra("key_access_token", accessToken)
                    resultIntent.putExtra("key_process_id", processId)
                    // On success the caller receives the task id, access token and process id as
                    // result extras.
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }

                override fun onSignFail() {
                    signingUnsuccessful()
                }
            })
        } ?: signingUnsuccessful()
    }

    /**
     * Method is using to add functionality if document signing fails
     */
    private fun signingUnsuccessful(showMessage: Boolean = true) {
        // Show toast error message
        if (showMessage) {
            Toast.makeText(this, getString(R.string.document_signing_failed), Toast.LENGTH_SHORT).show()
        }

        // Handle finish
        setResult(Activity.RESULT_CANCELED)
        // Every failure path ends here; the result is set before finish so the caller always sees
        // RESULT_CANCELED.
        finish()
    }
}
