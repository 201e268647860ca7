/*
 * Backs the code-entry step. It keeps the mobile number and the typed code, and sends them with
 * the current language to ValidateUserOtpRepository to check or resend. It also runs the resend
 * countdown on a label. The number gets the 971 prefix on each call. saveGuestUserLocally marks
 * the user as signed in as a guest only and stores it in LocalStore.
 */
package ae.nornetix.ega.mrak.signin.guestlogin

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.responses.signin.ResendOtpResponse
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.util.concurrent.TimeUnit

class OTPVerificationViewModel(private val repository: ValidateUserOtpRepository) : ViewModel() {

    var mobileNo = ""
    var otp = ""

    fun validateUserOtp(): LiveData<User?> = repository.callValidateUserOtp(LanguageUtil.getLanguage(), "971" + mobileNo, otp)

    fun callResentOtpApi(): LiveData<ResendOtpResponse?> = repository.callResentOtpApi(LanguageUtil.getLanguage(), "971" + mobileNo)

    // 30 Second Timer for Resend OTP
    fun startCountTimeNew(context: Context, tvResendCodeNew: TextView) {
        // Ticks each second for 30 seconds. The label is disabled at start and, when the count
        // ends, is enabled again with the resend text and black color.
        object : CountDownTimer(30000, 1000) {
            override fun onFinish() {
                tvResendCodeNew.apply {
                    this.isEnabled = true
                    text = context.getString(R.string.resend_code)
                    setTextColor(ContextCompat.getColor(context, R.color.content_black))
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                val millis = millisUntilFinished
                // Builds minutes:seconds without zero-padding: 25400 ms left gives "0:25", and
                // 5400 ms gives "0:5".
                val hms = "${TimeUnit.MILLISECONDS.toMinutes(millis) % 60}:${
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)
                    )
                }"
                tvResendCodeNew.text = hms
            }
        }.apply {
            tvResendCodeNew.apply {
                this.isEnabled = false
            }
            start()
        }
    }

    fun saveGuestUserLocally(user: User) {
        // The flags are set on the passed object before it is stored, so the caller's instance
        // changes too.
        user.apply {
            this.isGuestSignedIn = true
            this.isRAKAESignedIn = false
            this.isUAEPassSignedIn = false
            this.isTARRISHSignedIn = false
        }
        LocalStore.setUser(user)
    }

}
