/*
 * Holds the entered credentials and checks that both have at least three characters. It builds the
 * sign-in request and hands it to the repository, and logout is forwarded unchanged.
 */
package ae.nornetix.ega.mrak.signin.raklogin

import ae.nornetix.ega.mrak.helpers.AESEncryption
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.RAKSignInRequest
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.User

import android.content.Context

import androidx.lifecycle.LiveData

class SignInViewModel(
    private val context: Context,
    private val repository: SignInRepository
) : BaseViewModel() {

    var username: String = ""
    var password: String = ""

    /**
     * Length is counted on the trimmed values set by the fragment; for example, "abc"/"xyz" passes
     * and "ab"/"xyz" fails.
     */
    fun validate() = username.length >= 3 && password.length >= 3

    /**
     * If no request could be built, an empty string is passed, so the repository is still called.
     */
    fun callSignInApi(): LiveData<User?> = repository.callSignInApi(prepareSignInRequest() ?: "")

    // The password is sent AES-encrypted; no request is built if encryption fails.
    private fun prepareSignInRequest(): String? {
        val encryptedPassword = AESEncryption.encrypt(password) ?: return null
        // Only the password field is encrypted; the username is passed as entered.
        val encryptedRequest = RAKSignInRequest(username = username, password = encryptedPassword)
        return ApiRequestCreator.createUnEncryptedRequest(encryptedRequest)
    }

    fun callLogoutApi(): LiveData<LogoutResponse?> = repository.callLogoutApi()

}
