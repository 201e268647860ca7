/*
 * Passes sign-in and logout requests straight to the API controller and returns its LiveData
 * unchanged, so callers observe the controller's result directly without any caching or
 * transformation here.
 */
package ae.nornetix.ega.mrak.signin.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.User

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class TarrishRepository(
    private val mobileFirstAPIController: TarrishMobileFirstAPIController
) {

    fun callTarrishSignInApi(
        username: String,
        password: String,
        pushToken: String,
        deviceType: String,
        deviceId: String
    ): LiveData<User?> {
        return mobileFirstAPIController.callTarrishSignInApi(
            username,
            password,
            pushToken,
            deviceType,
            deviceId
        )
    }

    /**
     * Returns the controller's MutableLiveData; the view model exposes it only as read-only
     * LiveData.
     */
    fun callLogoutApi(username: String, deviceId: String): MutableLiveData<LogoutResponse> {
        return mobileFirstAPIController.callTarrishLogoutApi(username, deviceId)
    }
}
