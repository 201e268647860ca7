/*
 * Thin pass-through to MobileFirstAPIController for sign-in, logout and mobile-number validation.
 * It returns the controller's LiveData directly, without caching or transforming it.
 */
package ae.nornetix.ega.mrak.signin.raklogin

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.signin.GuestLoginResponse
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.User

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class SignInRepository(private val apiController: MobileFirstAPIController) {

    /**
     * signInRequest is the request string already built by the view model, so it is forwarded as
     * is.
     */
    fun callSignInApi(signInRequest: String): LiveData<User?> = apiController.callSignInApi(signInRequest)

    fun callLogoutApi(): MutableLiveData<LogoutResponse?> = apiController.callLogoutApi()

    fun callValidateUserMobileNoApi(data: String): LiveData<GuestLoginResponse?> =
        apiController.callValidateUserMobileNoApi(data)

}
