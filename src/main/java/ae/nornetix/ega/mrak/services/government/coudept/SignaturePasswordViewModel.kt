/*
 * Holds the password, its confirmation and the one-time code typed on the e-signature screen, and
 * turns them into encrypted requests for the repository. Each public call builds a request object,
 * encrypts it through ApiRequestCreator and hands the resulting string to the matching repository
 * method. It returns that method's LiveData for the screen to observe. A separate helper runs a
 * thirty-second countdown on a resend-code label.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.ESignatureOTPVerificationRequest
import ae.nornetix.ega.mrak.network.request.courts.ESignatureSetPasswordRequest
import ae.nornetix.ega.mrak.network.request.courts.ESignatureStatusRequest
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.OTPResult
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

class SignaturePasswordViewModel(private val context: Context,
    private val repository: SignaturePasswordRepository
) : ViewModel() {
    /**
     * Screen input is read only when a request is built, so it must be set before the matching
     * call method runs.
     */
    var password = ""
    var confirmPassword = ""
    var otp = ""

    /**
     * Uses the context passed in, not the constructor's, for the finish text and colour.
     */
    fun startCountTimeNew(context: Context, tvResendCodeNew: TextView) {
        tvResendCodeNew.isEnabled = false
        // Runs thirty seconds in total with a tick each second, and the label stays disabled until
        // onFinish.
        val countDownTimer = object: CountDownTimer(30*1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes are whole minutes mod 60 and seconds are total seconds minus those
                // minutes, with no padding: with 9,400 ms left the label reads 0:9, and with
                // 30,000 ms it reads 0:30.
                val countTime = "${TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60}:" +
                        "${TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))}"

                tvResendCodeNew.text = countTime
            }

            override fun onFinish() {
                tvResendCodeNew.isEnabled = true
                tvResendCodeNew.text = context.getString(R.string.resend_code)
                tvResendCodeNew.setTextColor(ContextCompat.getColor(context, R.color.content_black))
            }
        }

        countDownTimer.start()
    }

    /**
     * Only checks that both fields match, so two empty strings pass.
     */
    fun validate(): Boolean {
        return password == confirmPassword
    }

    fun callVerifyESignatureOTPApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callVerifyESignatureOTPApi(prepareVerifyESignatureOTPApiRequest())
    }

    private fun prepareVerifyESignatureOTPApiRequest(): String {
        val request = ESignatureOTPVerificationRequest()
        request.userOTP = otp

        // If encryption yields null, an empty string is passed to the repository instead.
        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callSetESignaturePasswordApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callSetESignaturePasswordApi(prepareSetESignaturePasswordApiRequest())
    }

    private fun prepareSetESignaturePasswordApiRequest(): String {
        val request = ESignatureSetPasswordRequest()
        request.userPassword = password

        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    fun callVerifyESignaturePasswordApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callVerifyESignaturePasswordApi(prepareVerifyESignaturePasswordApiRequest())
    }

    /**
     * Builds the same request type and field as the set-password request, and only the repository
     * method it feeds differs.
     */
    private fun prepareVerifyESignaturePasswordApiRequest(): String {
        val request = ESignatureSetPasswordRequest()
        request.userPassword = password

        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }

    @Throws(URISyntaxException::class)
    fun callGetESignatureStatusApi(): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        return repository.callGetESignatureStatusApi(prepareESignatureStatusApiRequest())
    }

    /**
     * Reuses the status request body, which carries no user input.
     */
    fun callSendESignatureOTPApi(): LiveData<Resource<CourtsResponse<OTPResult>>> {
        return repository.callSendESignatureOTPApi(prepareESignatureStatusApiRequest())
    }

    private fun prepareESignatureStatusApiRequest(): String {
        val request = ESignatureStatusRequest()

        return ApiRequestCreator.createEncryptedRequest(request) ?: ""
    }
}
