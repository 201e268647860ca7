/*
 * Hosts the UAE PASS document-signing flow in a web view and reports back to its caller through
 * the activity result. onCreate checks the caller extra and then starts signing. Intents that
 * return to this activity in onNewIntent are forwarded to the signing helper, whose listener
 * methods here handle success or failure. On success, the auth code goes to the identity helper,
 * and the returned user profile decides between RESULT_OK and an unverified-account dialog, with a
 * missing profile counted as failure. Back press and failure both finish with RESULT_CANCELED, and
 * only failure shows a toast.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.UAEPASSUser
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSIdentityHelper
import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import ae.nornetix.ega.mrak.tarrish.UAEPassSigningHelper
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton

import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignDecisionLetterActivity : BaseActivity(),
    UAEPassSigningHelper.OnUAEPassSigningListener {

    override fun onSigningSuccess(authCode: String?) {

        findViewById<ProgressBar>(R.id.pbLoaderDummy)?.visibility = View.VISIBLE

        // Exchanges the signing auth code, sent as empty when null, along with the signature
        // redirect URI; the resulting profile arrives through the listener assigned next.
        uaepassIdentityHelper?.callGetAccessTokenApi(
            authCode ?: "",
            "mrakapp://uaepass.signature",
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET",
            null
        )

        uaepassIdentityHelper?.onUAEPASSIdentityHelper = object :
            UAEPASSIdentityHelper.OnUAEPASSIdentityHelper() {
            override fun onUserReceived(user: String?) {
                handleProfileResponseProcess(user)
            }
        }
    }

    override fun onSigningFail(error: String?, errorDescription: String?) {
        signingUnsuccessful()
    }

    companion object {
        const val KEY_CALLER = "key_caller"
        private const val RC_SIGN_PLACEMENT = 1

        val TAG: String = SignDecisionLetterActivity::class.java.simpleName
    }

    /**
     * Both helpers exist only after an accepted launch and are cleared in onDestroy, so the safe
     * calls on them do nothing before that launch or after destruction.
     */
    private var uaepassIdentityHelper: UAEPASSIdentityHelper? = null
    private var uaepassSigningHelper: UAEPassSigningHelper? = null
    private val uaepassViewModel by lazy {
        getViewModel<UAEPASSViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decision_letter_signing)

        findViewById<AppCompatImageButton?>(R.id.ibClose)?.setOnClickListener { onBackPressed() }

        // Only a launch from MakeDecisionFragment is accepted
        if (intent.getIntExtra(KEY_CALLER, 0) != MakeDecisionFragment.hashCode())
            finish()
        else {
            uaepassSigningHelper = UAEPassSigningHelper(this)
            uaepassSigningHelper?.startUAEPASSSigningProcess(
                findViewById(R.id.wvPage),
                findViewById(R.id.pbLoader),
                LanguageUtil.getLanguage(),
                this
            )
            uaepassIdentityHelper = UAEPASSIdentityHelper(this, uaepassViewModel)
        }
    }

    override fun onDestroy() {
        uaepassSigningHelper = null
        uaepassIdentityHelper = null
        super.onDestroy()
    }

    /**
     * Intents that reach this already running activity are handed to the signing helper; before an
     * accepted launch the helper is null and the intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        uaepassSigningHelper?.receiveIntentFromIntentFilter(intent)
    }

    override fun onBackPressed() {
        signingUnsuccessful(false)
    }

    private fun handleProfileResponseProcess(uaePassUserJsonStr: String?) {
        if (!uaePassUserJsonStr.isNullOrEmpty()) {
            val user = Gson().fromJson(uaePassUserJsonStr, UAEPASSUser::class.java)

            // Any user type other than SOP1 or SOP2 counts as success. Those two types keep the
            // activity open behind the unverified-account dialog, without any result being set.
            if (!(user.userType == "SOP1" || user.userType == "SOP2")) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                DialogUtil.showSOP1UnverifiedDialog(this)
            }
        } else signingUnsuccessful()
    }

    /**
     * Back press passes false, so leaving by hand skips the toast but still reports
     * RESULT_CANCELED.
     */
    private fun signingUnsuccessful(showMessage: Boolean = true) {
        if (showMessage)
            Toast.makeText(this, getString(R.string.document_signing_failed), Toast.LENGTH_SHORT)
                .show()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
