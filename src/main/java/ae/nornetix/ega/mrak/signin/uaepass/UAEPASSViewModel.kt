/*
 * Gives the sign-in screen its three network calls. Each is delegated to UAEPASSApiController or
 * MobileFirstAPIController, and that controller's LiveData is returned as is, with no state held
 * here.
 */
package ae.nornetix.ega.mrak.signin.uaepass

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.UAEPASSApiController
import ae.nornetix.ega.mrak.network.responses.signin.User

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UAEPASSViewModel : ViewModel() {

    fun callGetAccessTokenApi(
        authCode: String,
        redirectUri: String,
        username: String,
        password: String
    ): MutableLiveData<AccessToken> =
        UAEPASSApiController.callGetAccessTokenApi(authCode, redirectUri, username, password)

    fun callGetUserProfileApi(accessToken: String): LiveData<String> =
        UAEPASSApiController.callGetUserProfileApi(accessToken)

    /**
     * Takes the encrypted request body. The emitted User may be null, which the activity treats as
     * failure.
     */
    fun callSendUserDataAndGetId(data: String): MutableLiveData<User?> =
        MobileFirstAPIController.callSendUserDataAndGetId(data)
}
