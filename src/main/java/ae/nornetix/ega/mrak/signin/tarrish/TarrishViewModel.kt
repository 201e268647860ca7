/*
 * Holds the sign-in form state and builds the request. The fragment writes username and password
 * and validate gates the button. callTarrishSignInApi encrypts the password, adds the stored push
 * token, the fixed device type and the device ID, and hands them to the repository.
 */
package ae.nornetix.ega.mrak.signin.tarrish

import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.helpers.RSAEnDs
import ae.nornetix.ega.mrak.helpers.UniqueIdentifierHelper
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.User

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TarrishViewModel(
    private val context: Context,
    private val repository: TarrishRepository
) : ViewModel() {

    var username: String = ""
    var password: String = ""
    var encPassword: String = ""

    fun validate(): Boolean {
        // Both need at least three characters, so "ab" with "secret" returns false.
        return username.length >= 3 && password.length >= 3
    }

    fun callTarrishSignInApi(): LiveData<User?> {
        return repository.callTarrishSignInApi(
            username,
            encryptPassword(),
            Preference.getString(context, "token", "") ?: "",
            "Android",
            UniqueIdentifierHelper.getUniqueAndroidID(context)
        )
    }

    private fun encryptPassword(): String {
        // The !! throws if no public key is available; a null encryption result becomes an empty
        // string, which is still sent.
        encPassword = RSAEnDs.encrypt(password, RSAEnDs.getPublicKey(context)!!) ?: ""
        return encPassword
    }

    fun callLogoutApi(username: String, deviceId: String): LiveData<LogoutResponse> =
        repository.callLogoutApi(username, deviceId)
}
