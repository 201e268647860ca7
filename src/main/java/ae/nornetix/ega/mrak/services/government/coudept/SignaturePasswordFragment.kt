/*
 * Gates the signature screen behind either a PIN-style password or a device biometric prompt.
 * onCreate builds the prompt, and its success callback opens the signature screen directly.
 * onResume checks what the device supports, records enrollment in two flags and may launch the
 * prompt at once, based on the stored face/finger preference flags. Submitting a complete PIN
 * sends it to the view model's verify call and observes the result. A valid password leads either
 * to the signature screen or, when biometrics are available but neither preference flag is set, to
 * the face/finger setup screen, which receives the fingerprint flag gathered on resume.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.SecuredPreference
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.alimuzaffar.lib.pin.PinEntryEditText
import java.util.concurrent.Executor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignaturePasswordFragment : BaseFragment() {

    /**
     * Set in onCreate before the prompt is built, because the prompt runs its callbacks on this
     * executor.
     */
    private lateinit var executor: Executor
    /**
     * Built once in onCreate; the icon click and biometricProcess call authenticate on it only
     * after that, so the lateinit is already set.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Set to true only in the BIOMETRIC_SUCCESS branch of biometricProcess and never reset. It is
     * read after password verification to choose between the signature screen and the face/finger
     * setup screen.
     */
    private var isBiometricEnrolled = false
    /**
     * True only when canAuthenticate succeeds and fingerprints are also enrolled; passed to
     * FaceFingerIDFragment.newInstance.
     */
    private var isFingerIdEnrolled = false

    companion object {
        val TAG: String = SignaturePasswordFragment::class.java.simpleName
        fun newInstance(): SignaturePasswordFragment {
            return SignaturePasswordFragment()
        }
    }

    /**
     * Lazy, so the view model is first resolved when a complete PIN is entered or verification
     * starts, not when the fragment is constructed.
     */
    private val signaturePasswordViewModel: SignaturePasswordViewModel by lazy {
        getViewModel<SignaturePasswordViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the main-thread executor so the success callback can run fragment transactions in
        // openSignatureFragment.
        executor = ContextCompat.getMainExecutor(requireContext())
        // The prompt is bound to this fragment in onCreate, so onResume and the icon click can
        // call authenticate without building it again.
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Errors, including the user pressing Cancel, only call super, so the user stays
                // on this screen and can type the password instead.
                override fun onAuthenticationError(errorCode: Int,
                                                   errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // A successful biometric match skips password verification completely.
                    openSignatureFragment()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })

        // A negative button text is required here because device-credential fallback is not
        // enabled on this prompt.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Cancel")
            .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The screen layout is attached into the base fragment's contentContainer with
        // attachToRoot set to true, so the base fragment's root view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_signature_password, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<PinEntryEditText>(R.id.etPassword)?.apply {
            this.setOnPinEnteredListener(object : PinEntryEditText.OnPinEnteredListener {
                override fun onPinEntered(str: CharSequence) {
                    // The password reaches the view model only when the PIN is complete;
                    // callVerifyESignaturePasswordApi sends this stored value.
                    signaturePasswordViewModel.password = str.toString()
                    requireView().findViewById<SubmitButton>(R.id.sbContinue)?.enableButton(true)
                }
            })

            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Any edit disables Continue before the text changes, so the button is enabled
                    // only once onPinEntered fires for a full PIN again. For example, deleting one
                    // digit after a full entry keeps the button disabled until the PIN is
                    // complete.
                    requireView().findViewById<SubmitButton>(R.id.sbContinue)?.enableButton(false)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {}

                override fun afterTextChanged(s: Editable?) {}
            })
        }

        view.findViewById<CustomTextView>(R.id.tvForgotPassword).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Forgot password moves to CTVerificationFragment under its TAG.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, CTVerificationFragment.newInstance(),
                    true, tag = CTVerificationFragment.TAG
                )
            }
        })

        requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The face flag is checked first, so if both flags are set the face icon is
                    // shown. The finger branch also requires enrolled fingerprints. With neither
                    // flag set, tapping the icon does nothing.
                    if (SecuredPreference.isBoolean(
                            "face_id_enabled",
                            false
                        )
                    ) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                            ?.setImageResource(R.drawable.ic_group_17683)
                        // Face and finger use the same PromptInfo; only the icon differs.
                        biometricPrompt.authenticate(promptInfo)
                    } else if (SecuredPreference.isBoolean(
                            "finger_id_enabled", false
                        )
                    ) {
                        val manager: FingerprintManagerCompat =
                            FingerprintManagerCompat.from(requireContext())
                        if (manager.hasEnrolledFingerprints()) {
                            requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                                ?.setImageResource(
                                    R.drawable.ic_group_17945
                                )
                            biometricPrompt.authenticate(promptInfo)
                        }
                    }

                }
            })

        view.findViewById<SubmitButton>(R.id.sbContinue)?.apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    callVerifyESignaturePasswordApi()
                }
            })
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Replaces the default back icon with a close icon.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.signature_password)

        // Runs on every resume, so coming back to this screen can start the prompt again.
        biometricProcess()
    }

    private fun biometricProcess() {
        val biometricManager = BiometricManager.from(requireContext())
        // BIOMETRIC_WEAK accepts any biometric class the platform rates weak or stronger. Statuses
        // not listed below, such as unsupported or security update required, change nothing.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // When neither preference flag is set, the icon's visibility is left as the layout
                // defines it and no prompt is started.
                isBiometricEnrolled = true
                if (SecuredPreference.isBoolean("face_id_enabled", false)) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                        ?.visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                        ?.setImageResource(R.drawable.ic_group_17683)

                    biometricPrompt.authenticate(promptInfo)
                } else if (SecuredPreference.isBoolean(
                        "finger_id_enabled",
                        false
                    )
                ) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                        ?.visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)
                        ?.setImageResource(
                            R.drawable.ic_group_17945
                        )

                    biometricPrompt.authenticate(promptInfo)
                }

                // Fingerprint enrollment is checked whatever the preference flags say, so the
                // setup screen knows whether finger ID can be offered.
                val manager: FingerprintManagerCompat =
                    FingerprintManagerCompat.from(requireContext())
                if (manager.hasEnrolledFingerprints()) {
                    isFingerIdEnrolled = true
                }
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                System.out.println("No biometric features available on this device.")
                System.out.println("There is no biometric hardware.")
                // With no hardware, the icon is hidden and both preference flags are cleared, so
                // later taps and resumes take no biometric path.
                requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)?.visibility =
                    View.GONE
                SecuredPreference.saveBoolean("face_id_enabled", false)
                SecuredPreference.saveBoolean("finger_id_enabled", false)

            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                System.out.println("Biometric features are currently unavailable.")
                System.out.println("The hardware is unavailable.")
                // Same clearing as for missing hardware, even though this state may be temporary;
                // the user must enable the flags again later.
                requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)?.visibility =
                    View.GONE
                SecuredPreference.saveBoolean("face_id_enabled", false)
                SecuredPreference.saveBoolean("finger_id_enabled", false)

            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                System.out.println("Prompts the user to create credentials that your app accepts.")
                System.out.println("The user does not have any biometrics enrolled.")
                // With nothing enrolled, the flags are cleared too, so enabling biometrics
                // requires going through setup again.
                requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)?.visibility =
                    View.GONE
                SecuredPreference.saveBoolean("face_id_enabled", false)
                SecuredPreference.saveBoolean("finger_id_enabled", false)

            }
        }
    }

    private fun callVerifyESignaturePasswordApi() {
        requireView().findViewById<SubmitButton>(R.id.sbContinue)?.apply {
            // The previous wrong-password message is hidden before each attempt, so only the
            // latest result is shown.
            this.showLoading()
        }
        requireView().findViewById<CustomTextView>(R.id.tvWrongPasswordErrorMsg).visibility =
        View.GONE

        // The observer is tied to the view lifecycle, so it stops receiving results once the view
        // is destroyed.
        signaturePasswordViewModel.callVerifyESignaturePasswordApi().observe(viewLifecycleOwner)
        {
            // Loading is hidden before the outcome is handled, for success and for every error
            // path.
            requireView().findViewById<SubmitButton>(R.id.sbContinue)?.apply {
                this.hideLoading()
            }
            // This object is built from the response and not kept; its three overrides handle the
            // outcomes.
            object :
                CTResponseSimplifier<SignatureStatus>(it) {
                override fun data(data: SignatureStatus) {
                    // A false messageValidation means the password was rejected, so the inline
                    // error is shown and the user stays on this screen.
                    if (data.messageValidation) {
                        if (isBiometricEnrolled) {
                            // Offer face/finger ID setup when biometrics exist but neither is enabled yet
                            if (SecuredPreference.isBoolean(
                                    "face_id_enabled",
                                    false
                                )
                                || SecuredPreference.isBoolean(
                                    "finger_id_enabled",
                                    false
                                )
                            ) {
                                openSignatureFragment()
                            } else {
                                // The top back-stack entry is removed before the setup screen is
                                // pushed, so going back does not return to the password entry.
                                activity?.supportFragmentManager?.popBackStack()
                                FragmentUtil.replaceFragment(
                                    activity as AppCompatActivity,
                                    FaceFingerIDFragment.newInstance(isFingerIdEnrolled),
                                    true, "slide_up_down",
                                    FaceFingerIDFragment.TAG
                                )
                            }
                        } else {
                            openSignatureFragment()
                        }
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvWrongPasswordErrorMsg).visibility =
                            View.VISIBLE
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    // The response code and error text are ignored; a generic failure is shown
                    // instead.
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    // API errors show the server's text in an alert dialog.
                    DialogUtil.showAlertDialog(requireContext(), error)
                }

            }
        }
    }

    /**
     * Called both from the prompt's success callback and after password verification. popBackStack
     * is queued rather than run at once, and it is queued before the replace transaction.
     */
    fun openSignatureFragment() {
        activity?.supportFragmentManager?.popBackStack()
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity, SignatureFragment.newInstance(), true, "slide_up_down",
            SignatureFragment.TAG
        )
    }
}
