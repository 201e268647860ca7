/*
 * Screen where the user types a new signature password into a PIN field. Each completed PIN is
 * stored in the activity-shared SignaturePasswordViewModel and enables Continue. Any edit disables
 * Continue again. Continue then replaces this screen with ConfirmSignaturePasswordFragment, and
 * the toolbar title and close icon are set again on every resume.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.alimuzaffar.lib.pin.PinEntryEditText

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [CreateSignaturePasswordFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CreateSignaturePasswordFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel gives the instance scoped to the host activity, so the stored
     * password outlives this fragment's replacement and any fragment of the same activity that
     * asks for it this way sees the same value.
     */
    private val signaturePasswordViewModel:SignaturePasswordViewModel by sharedViewModel()

    companion object {
        // Class simple name, for use as a fragment transaction tag.
        val TAG = CreateSignaturePasswordFragment::class.java.simpleName

        fun newInstance() = CreateSignaturePasswordFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base view is built first because it is what this method returns, and the screen's
        // layout is then attached into contentContainer rather than returned on its own.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        //Inflate layout using inflater, root container and add root container to contentContainer
        inflater.inflate(
            R.layout.fragment_create_signature_password, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard is raised for the PIN field as soon as the view exists, so the user can
        // type without tapping it first.
        KeyBoardUtil.showKeyboardAutomatically(requireContext(),requireView().findViewById(R.id.etPassword))
        requireView().findViewById<PinEntryEditText>(R.id.etPassword)?.apply {
            // Fires once the PIN entry is complete; the entered characters are copied into the
            // shared view model before Continue is enabled, so a click always follows a stored
            // value.
            setOnPinEnteredListener { signaturePassword->
                signaturePasswordViewModel.password = signaturePassword.toString()
                requireView().findViewById<SubmitButton>(R.id.sbContinue)?.apply {
                    enableButton(true)
                }
            }
            addTextChangedListener(object :TextWatcher{
                // This runs before every edit is applied, deletions included. The edit that
                // completes the PIN therefore disables Continue first, and the pin-entered
                // callback then enables it again. A shortened PIN leaves Continue disabled.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<SubmitButton>(R.id.sbContinue)?.apply {
                        enableButton(false)
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {


                }
            })
        }


        requireView().findViewById<SubmitButton>(R.id.sbContinue)?.apply {
            // Navigation carries no arguments; the next screen gets only what is already in the
            // shared view model.
            setOnClickListener {
                FragmentUtil.replaceFragment(activity as AppCompatActivity,
                    ConfirmSignaturePasswordFragment.newInstance(),
                    true,
                    tag = ConfirmSignaturePasswordFragment.TAG)
            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back when the user returns to this screen from
        // the confirm step.
        toolbarProcess(R.string.signature_password)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Replaces the back icon with a close icon, after the base class has set up the toolbar.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }

}
