/*
 * Holds the guest's typed number and checks its shape. It wraps the number in an encrypted request
 * for SignInRepository and hands the repository's LiveData straight back to the fragment.
 */
package ae.nornetix.ega.mrak.signin.guestlogin

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.request.GuestSignInRequest
import ae.nornetix.ega.mrak.network.responses.signin.GuestLoginResponse
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class GuestLoginViewModel(private val repository: SignInRepository) : ViewModel() {

    var mobileNo: String = ""

    fun validate(): Boolean {
        // Accepts exactly nine characters starting with 5: "501234567" passes, and "0501234567"
        // fails on length.
        if (mobileNo.length == 9 && mobileNo.startsWith("5")) {
            return true
        }
        return false
    }

    fun callValidateUserMobileNoApi(): LiveData<GuestLoginResponse?> {
        return repository.callValidateUserMobileNoApi(prepareRequest())
    }

    private fun prepareRequest(): String {
        // A null from the encryptor becomes an empty string.
        return ApiRequestCreator.createEncryptedRequest(
            GuestSignInRequest(
                mobileNo = "+971" + mobileNo,
                lang = LanguageUtil.getLanguage(),
                deviceId = "xyz"
            )
        ) ?: ""
    }

}
