/*
 * Passes calls from the OTP view model straight to MobileFirstAPIController and returns its
 * LiveData unchanged. This holds for both the code check and the resend request, with no caching
 * or mapping added.
 */
package ae.nornetix.ega.mrak.signin.guestlogin

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.signin.ResendOtpResponse
import ae.nornetix.ega.mrak.network.responses.signin.User

import androidx.lifecycle.LiveData

class ValidateUserOtpRepository(
    private val mobileFirstAPIController: MobileFirstAPIController
) {

    fun callValidateUserOtp(appLanguage: String, mobileNum: String, otp: String): LiveData<User?> {
        return mobileFirstAPIController.callValidateUserOtp(appLanguage, mobileNum, otp)
    }

    fun callResentOtpApi(appLanguage: String, mobileNum: String): LiveData<ResendOtpResponse?> {
        return mobileFirstAPIController.callResentOtpApi(appLanguage, mobileNum)
    }

}
