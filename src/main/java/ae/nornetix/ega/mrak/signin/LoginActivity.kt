/*
 * Hosts the sign-in screen: it reads two boolean extras from the launching intent and passes them
 * to a LoginFragment, which decides which sign-in options appear.
 */
package ae.nornetix.ega.mrak.signin

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle

class LoginActivity : BaseActivity() {

    private var showGuestLoginView = false
    private var showTarrishLoginView = false

    companion object {
        val TAG = LoginActivity::class.java.simpleName
        const val KEY_HIDE_GUEST_LOGIN_VIEW = "show_guest_login_view"
        const val KEY_HIDE_TARRISH_LOGIN_VIEW = "show_tarrish_login_view"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // If the intent or the extra is missing, the flag is false.
        showGuestLoginView = intent?.getBooleanExtra(KEY_HIDE_GUEST_LOGIN_VIEW, false) ?: false
        showTarrishLoginView = intent?.getBooleanExtra(KEY_HIDE_TARRISH_LOGIN_VIEW, false) ?: false
        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(
                this,
                LoginFragment.newInstance(showGuestLoginView, showTarrishLoginView),
                false,
                null,
                LoginFragment.TAG
            )
        }
    }
}
