/*
 * Drives the OTP step of guest sign-in. onCreate stores the mobile number from the arguments on
 * the view model. The view then starts a resend countdown and enables Verify once a full pin is
 * entered, and Verify submits that pin. Editing the pin hides the error and disables Verify until
 * a pin is entered again. A non-null validation result saves the guest user and finishes the host
 * activity, while null shows the error text. Resend shows loading on Verify and restarts the
 * countdown when it succeeds.
 */
package ae.nornetix.ega.mrak.signin.guestlogin

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_verification.*
import kotlinx.android.synthetic.main.fragment_verification.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class VerificationFragment : BaseFragment(), TextWatcher {

    private val validateUserOtpViewModel by viewModel<OTPVerificationViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, and the number is set before any view
        // callback can submit it.
        validateUserOtpViewModel.mobileNo = arguments?.getString(MOBILE_NUMBER) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside contentContainer, so the base view is what this method
        // returns.
        inflater.inflate(
            R.layout.fragment_verification,
            contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyBoardUtil.showKeyboardAutomatically(mContext, requireView().etPin)
        validateUserOtpViewModel.startCountTimeNew(mContext, tvResendCodeNew)
        // This listener is the only place in this class that enables Verify, and the otp stored
        // here is what validateUserOtp sends.
        requireView().etPin?.setOnPinEnteredListener { otp ->
            validateUserOtpViewModel.otp = otp.toString()
            btnVerify?.isEnabled = true
        }
        etPin?.addTextChangedListener(this)
        btnVerify?.setOnClickListener { callValidateUserOtp() }
        tvResendCodeNew?.setOnClickListener {
            // The resend text turns grey when it is tapped, and stays grey unless
            // startCountTimeNew changes it.
            tvResendCodeNew?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
            callResentOtpApi()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.verification)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        tvVerificationErrorMsg?.visibility = View.INVISIBLE
    }

    /**
     * Any edit disables Verify, so a partially changed pin cannot be submitted until the
     * pin-entered listener fires again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        btnVerify?.isEnabled = false
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun callValidateUserOtp() {
        btnVerify?.showLoading()
        // A non-null result counts as success. Observing with viewLifecycleOwner stops results
        // from reaching a destroyed view.
        validateUserOtpViewModel.validateUserOtp().observe(viewLifecycleOwner, Observer {
            btnVerify?.hideLoading()
            it?.let {
                validateUserOtpViewModel.saveGuestUserLocally(it)
                activity?.finish()
            } ?: run { tvVerificationErrorMsg?.visibility = View.VISIBLE }
        })
    }

    private fun callResentOtpApi() {
        btnVerify?.showLoading()
        validateUserOtpViewModel.callResentOtpApi().observe(viewLifecycleOwner, Observer {
            btnVerify?.hideLoading()
            // Success restarts the countdown on the same text view, and a null response falls back
            // to the generic error.
            it?.let { validateUserOtpViewModel.startCountTimeNew(mContext, tvResendCodeNew) }
                ?: run { somethingWentWrong() }
        })
    }

    companion object {
        val TAG = VerificationFragment::class.java.simpleName
        const val MOBILE_NUMBER = "mobile_num"
    }

}
