/*
 * Runs the UAE PASS sign-in screen. It starts the web authorization in a WebView, takes the
 * returned authorization code, and passes it to UAEPASSIdentityHelper, which trades it for an
 * access token and then a profile JSON string. That profile is wrapped, encrypted and sent through
 * UAEPASSViewModel to get the app's own User, which is saved. LocalStore's UAE PASS signed-in flag
 * is set true only when that User arrives and false on every failure or close. The activity
 * finishes after a failure, a close, or a success whose user type is not SOP1.
 */
package ae.nornetix.ega.mrak.signin.uaepass

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.signin.LoginFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class UAEPASSActivity : BaseActivity(), UAEPassAuthHelper.OnUAEPassAuthListener {

    /**
     * Created only on the LoginFragment path in onCreate, and onNewIntent relies on it to take the
     * redirect.
     */
    private lateinit var uaepassAuthHelper: UAEPassAuthHelper

    private lateinit var uaepassIdentityHelper: UAEPASSIdentityHelper

    private val uaepassViewModel: UAEPASSViewModel by viewModel()

    companion object {
        val TAG = UAEPASSActivity::class.java.simpleName
        const val KEY_CALLER = "key_caller"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uae_pass)

        // Closing by hand counts as not signed in, so the flag is cleared before finishing.
        findViewById<AppCompatImageButton>(R.id.ibClose)?.setOnClickListener {
            LocalStore.setUAEPASSUserSignedIn(false)
            finish()
        }

        // Only a caller that identifies itself as LoginFragment may start the sign-in flow
        val callerHashCode = intent.getIntExtra(KEY_CALLER, 0)
        if (callerHashCode != LoginFragment.hashCode()) {
            finish()
        } else {
            uaepassAuthHelper = UAEPassAuthHelper(this)
            uaepassAuthHelper.startUAEPassAuthProcess(
                findViewById(R.id.wvPage),
                findViewById(R.id.pbLoader),
                LanguageUtil.getLanguage(),
                this
            )
            uaepassIdentityHelper = UAEPASSIdentityHelper(this, uaepassViewModel)
        }
    }

    /**
     * Hands the redirect intent to the auth helper to continue the flow started in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        uaepassAuthHelper.receiveIntentFromIntentFilter(intent)
    }

    override fun onAuthSuccess(authCode: String?) {
        // The dummy loader stays visible through the token, profile and backend calls. It is
        // hidden only when the backend user result arrives.
        findViewById<ProgressBar?>(R.id.pbLoaderDummy)?.visibility = View.VISIBLE

        // A null code becomes an empty string. The listener argument is null because
        // callGetAccessTokenApi stores whatever it receives. The real listener is assigned right
        // after, and the helper's observers read that field only when data arrives.
        uaepassIdentityHelper.callGetAccessTokenApi(
            authCode ?: "",
            "mrak://uaepass.login/",
            "YOUR_UAEPASS_CLIENT_ID",
            "YOUR_UAEPASS_CLIENT_SECRET",
            null
        )
        uaepassIdentityHelper.onUAEPASSIdentityHelper =
            object : UAEPASSIdentityHelper.OnUAEPASSIdentityHelper() {
                override fun onUserReceived(user: String?) {
                    handleProfileResponseProcess(user)
                }
            }
    }


    override fun onAuthFail(error: String?, errorDescription: String?) {
        LocalStore.setUAEPASSUserSignedIn(false)
        loginUnsuccessful()
        finish()
    }

    /**
     * A null or empty profile ends sign-in as unsuccessful, and this includes the null sent when
     * the token call fails.
     */
    private fun handleProfileResponseProcess(uaePassUserJsonStr: String?) {
        if (!uaePassUserJsonStr.isNullOrEmpty()) {
            callSendUserDataAndGetId(uaePassUserJsonStr)
        } else {
            LocalStore.setUAEPASSUserSignedIn(false)
            loginUnsuccessful()
            finish()
        }
    }

    private fun callSendUserDataAndGetId(uaePassUserJsonStr: String?) {
        uaePassUserJsonStr?.let {
            // The raw profile JSON is embedded unchanged and then encrypted, so {"sub":"1"}
            // becomes {"userData":{"sub":"1"}}. When encryption yields null, no request is sent.
            val uaepassRequstJson = "{\"userData\":" + uaePassUserJsonStr + "}"
            val requestBody = ApiRequestCreator.createEncryptedRequest(uaepassRequstJson)
            requestBody?.let {
                uaepassViewModel.callSendUserDataAndGetId(requestBody)
                    .observe(this, Observer { user ->

                        findViewById<ProgressBar?>(R.id.pbLoaderDummy)?.visibility = View.GONE

                        if (user != null) {
                            // The user is saved and the flag is set before the type check. An SOP1
                            // user therefore stays signed in while the unverified dialog is shown
                            // instead of finishing.
                            user.save()
                            LocalStore.setUAEPASSUserSignedIn(true)
                            if (user.userType == "SOP1")
                                DialogUtil.showSOP1UnverifiedDialog(this)
                            else finish()
                        } else {
                            LocalStore.setUAEPASSUserSignedIn(false)
                            loginUnsuccessful()
                            finish()
                        }

                    })
            }
        }
    }

    private fun loginUnsuccessful() {
        Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show()
    }
}
