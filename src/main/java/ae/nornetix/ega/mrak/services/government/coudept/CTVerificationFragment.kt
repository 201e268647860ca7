/*
 * Runs the e-signature one-time-code screen: it requests a code, lets the user type it into a PIN
 * field, and checks it through SignaturePasswordViewModel. onActivityCreated sends the first code,
 * and onViewCreated wires up the keyboard, the resend countdown, the PIN-complete listener and the
 * resend tap. Each API call shows pbLoader, observes a LiveData from the view model and hides the
 * loader on every emission. It then routes the result through CTResponseSimplifier's data,
 * dataError and apiError callbacks. A verified code pops this screen and opens
 * CreateSignaturePasswordFragment.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.OTPResult
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alimuzaffar.lib.pin.PinEntryEditText

import org.koin.androidx.viewmodel.ext.android.viewModel

class CTVerificationFragment : BaseFragment() {

    companion object {
        val TAG: String = CTVerificationFragment::class.java.simpleName

        fun newInstance(): CTVerificationFragment {
            return CTVerificationFragment()
        }
    }

    /**
     * Koin supplies this view model lazily, scoped to this fragment; it holds the entered otp and
     * drives the resend countdown.
     */
    private val signaturePasswordViewModel by viewModel<SignaturePasswordViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is returned, and this screen's layout is attached into its
        // contentContainer with attachToRoot true, so inflate's return value is not needed.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_ct_verification, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first code is requested with isResend false, so a successful send shows no dialog;
        // only a resend displays the server message.
        callSendESignatureOTPApi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        KeyBoardUtil.showKeyboardAutomatically(mContext, requireView().findViewById<PinEntryEditText>(R.id.etPin))

        signaturePasswordViewModel.startCountTimeNew(
            mContext, requireView().findViewById(R.id.tvResendCodeNew)
        )

        requireView().findViewById<PinEntryEditText>(R.id.etPin)?.setOnPinEnteredListener {
            // The code is stored on the view model before verifying, because
            // callVerifyESignatureOTPApi takes no argument.
            signaturePasswordViewModel.otp = it.toString()
            callVerifyESignatureOTPApi()
        }

        requireView().findViewById<CustomTextView>(R.id.tvResendCodeNew)?.setOnClickListener {
            requireView().findViewById<CustomTextView>(R.id.tvResendCodeNew)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_grey))
            callSendESignatureOTPApi(true)
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.ct_verification)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // This screen uses a close icon in place of the base toolbar's back icon.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    private fun callSendESignatureOTPApi(isResend: Boolean = false) {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        // Each call returns a new LiveData observed on viewLifecycleOwner, so the observer stops
        // when the view is destroyed; the loader is hidden before any outcome is handled.
        signaturePasswordViewModel.callSendESignatureOTPApi().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            object : CTResponseSimplifier<OTPResult>(it) {
                override fun data(data: OTPResult) {
                    if (isResend) {
                        data.Message?.let {
                            DialogUtil.showAlertDialog(requireContext(), it)
                        }
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    // The response code and message are ignored here, and the base fragment's
                    // generic failure handling is shown instead.
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }

    private fun callVerifyESignatureOTPApi() {
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        // A previous failure message is hidden before the new attempt, so it cannot linger while
        // the request runs.
        requireView().findViewById<CustomTextView>(R.id.tvVerificationErrorMsg).visibility = View.GONE
        signaturePasswordViewModel.callVerifyESignatureOTPApi().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            object : CTResponseSimplifier<SignatureStatus>(it) {
                override fun data(data: SignatureStatus) {
                    if (data.otpVerified) {
                        // The current back stack entry is popped first, then the password creation
                        // screen is opened with the slide_up_down animation name and its TAG.
                        activity?.supportFragmentManager?.popBackStack()
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            CreateSignaturePasswordFragment.newInstance(),
                            true, "slide_up_down", CreateSignaturePasswordFragment.TAG
                        )
                    } else {
                        // A wrong code shows the inline error, and the PIN field stays for another
                        // try.
                        requireView().findViewById<CustomTextView>(R.id.tvVerificationErrorMsg).visibility = View.VISIBLE
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        })
    }
}
