/*
 * Takes the repeated signature password from a PIN field and saves it on an activity-scoped view
 * model, which decides through validate() when submit is enabled. Tapping submit calls the
 * set-password API through that view model and observes the result. On success it pops back-stack
 * entries, then opens a biometric setup screen or a signature screen based on the device's
 * biometric status. API errors show the server message in a dialog, and data errors fall back to a
 * generic error. Any edit after a full PIN disables submit until the PIN is completed again.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.alimuzaffar.lib.pin.PinEntryEditText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConfirmSignaturePasswordFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity through the from lambda, so fields set here, such as
     * confirmPassword, are read by any fragment of that activity using the same view model.
     */
    private val signaturePasswordViewModel: SignaturePasswordViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to contentContainer from BaseFragment, and the base view is
        // returned so the base wrapper stays around this content.
        inflater.inflate(R.layout.fragment_confirm_signature_password, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyBoardUtil.showKeyboardAutomatically(requireContext(), requireView().findViewById<PinEntryEditText>(R.id.etConfirmPassword))

        requireView().findViewById<PinEntryEditText>(R.id.etConfirmPassword)?.apply {
            // Fires only once the whole PIN is typed, so validate() runs against a complete
            // confirmation value.
            setOnPinEnteredListener { str ->
                signaturePasswordViewModel.confirmPassword = str.toString()
                requireView().findViewById<SubmitButton>(R.id.sbSetPassword)?.enableButton(signaturePasswordViewModel.validate())
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                // Runs before every change, so editing a finished PIN disables submit; only the
                // pin-entered listener can enable it again.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<SubmitButton>(R.id.sbSetPassword)?.enableButton(false)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        requireView().findViewById<SubmitButton>(R.id.sbSetPassword)?.setOnClickListener {
            callSetESignaturePasswordApi()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.signature_password)
    }

    private fun callSetESignaturePasswordApi() {
        requireView().findViewById<SubmitButton>(R.id.sbSetPassword)?.showLoading()
        // Each click creates a new LiveData and a new observer, bound to viewLifecycleOwner so it
        // is removed when the view is destroyed.
        signaturePasswordViewModel.callSetESignaturePasswordApi().observe(viewLifecycleOwner, Observer { resource ->
            requireView().findViewById<SubmitButton>(R.id.sbSetPassword)?.hideLoading()
            object : CTResponseSimplifier<SignatureStatus>(resource) {

                override fun data(data: SignatureStatus) {
                    // Two back-stack entries are popped before the next screen is pushed, so going
                    // back from that screen skips the password steps.
                    removeFragments(2)
                    biometricProcess()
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

    /**
     * [times] -> are how many times you want to go back.
     */
    private fun removeFragments(times: Int = 3) {
        // Each popBackStack is queued rather than run at once, and a pop on an empty stack does
        // nothing.
        repeat(times) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * 0 - biometric is ready
     * 1 - biometric hardware unavailable
     * 11 - no biometrics enrolled
     * 12 - no biometric hardware
     */
    private fun biometricProcess() {
        // The returned status is compared with the BiometricManager constants, where 0 is
        // BIOMETRIC_SUCCESS.
        val canAuthenticate = BiometricManager.from(requireContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        val manager = FingerprintManagerCompat.from(requireContext())
        when (canAuthenticate) {
            0 -> {
                // With weak biometrics available, whether fingerprints are enrolled decides the
                // flag passed to newInstance.
                if (manager.hasEnrolledFingerprints()) {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        FaceFingerIDFragment.newInstance(true),
                        true,
                        "slide_up_down",
                        FaceFingerIDFragment.TAG
                    )
                } else {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        FaceFingerIDFragment.newInstance(false),
                        true,
                        "slide_up_down",
                        FaceFingerIDFragment.TAG
                    )
                }
            }
            // Every status other than 0, including the else branch, opens the same signature
            // screen.
            1 -> {
                openSignatureFragment()
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                openSignatureFragment()
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                openSignatureFragment()
            }
            else -> {
                openSignatureFragment()
            }
        }
    }

    private fun openSignatureFragment() {
        // Pushed onto the back stack with the slide_up_down animation key and the fragment's TAG.
        FragmentUtil.replaceFragment(activity as AppCompatActivity, SignatureFragment.newInstance(), true, "slide_up_down",
            SignatureFragment.TAG
        )
    }

    companion object {
        val TAG = ConfirmSignaturePasswordFragment::class.java.simpleName
        fun newInstance() = ConfirmSignaturePasswordFragment()
    }

}
