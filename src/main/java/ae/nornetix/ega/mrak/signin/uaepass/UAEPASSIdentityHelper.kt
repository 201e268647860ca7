/*
 * Runs the two UAE PASS calls in order: it trades the authorization code for an access token, then
 * uses that token to fetch the user profile as a JSON string. Results are observed on the given
 * activity's lifecycle. They are delivered to the listener held in onUAEPASSIdentityHelper, which
 * each call overwrites with its argument.
 */
package ae.nornetix.ega.mrak.signin.uaepass

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

class UAEPASSIdentityHelper(
    private val activity: AppCompatActivity,
    private val viewModel: UAEPASSViewModel
) {

    var onUAEPASSIdentityHelper: OnUAEPASSIdentityHelper? = null

    fun callGetAccessTokenApi(
        authCode: String,
        redirectUri: String,
        username: String,
        password: String,
        onUAEPASSIdentityHelper: OnUAEPASSIdentityHelper? = null
    ) {
        this.onUAEPASSIdentityHelper = onUAEPASSIdentityHelper
        viewModel.callGetAccessTokenApi(authCode, redirectUri, username, password)
            .observe(activity, Observer { accessToken ->
                if (accessToken != null) {
                    // The token type is passed here, not the code. The profile call gets type and
                    // token joined by a space, so type Bearer and token abc give "Bearer abc".
                    this.onUAEPASSIdentityHelper?.onAccessTokenReceived(accessToken.tokenType)
                    callGetUserProfileApi(
                        accessToken.tokenType + " " + accessToken.accessToken,
                        this.onUAEPASSIdentityHelper
                    )
                } else {
                    // A null token is reported as a null user, so the caller has a single failure
                    // path.
                    this.onUAEPASSIdentityHelper?.onUserReceived(null)
                }
            })
    }

    private fun callGetUserProfileApi(
        accessToken: String,
        onUAEPASSIdentityHelper: OnUAEPASSIdentityHelper? = null
    ) {
        this.onUAEPASSIdentityHelper = onUAEPASSIdentityHelper
        viewModel.callGetUserProfileApi(accessToken)
            .observe(activity, Observer { user ->
                this.onUAEPASSIdentityHelper?.onUserReceived(user)
            })
    }

    /**
     * Both callbacks default to no-ops, so callers override only what they need.
     */
    abstract class OnUAEPASSIdentityHelper {
        open fun onAccessTokenReceived(authCode: String = "") {}
        open fun onUserReceived(user: String?) {}
    }
}
