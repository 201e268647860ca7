/*
 * Asks the user to turn on finger ID or face ID for signing decisions, and then moves on to
 * SignatureFragment. A boolean argument given to newInstance picks which variant of the text and
 * toolbar is shown. Enable stores true in SecuredPreference under the matching public key before
 * moving on, while Later moves on without storing anything. Both actions go through
 * openSignatureFragment. That method pops one back stack entry and then pushes SignatureFragment.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.SecuredPreference
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

class FaceFingerIDFragment : BaseFragment() {

    /**
     * Defaults to false, so a fragment created without arguments shows the face ID variant.
     */
    private var isFingerIdEnrolled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(
            R.layout.fragment_face_finger_id,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key also yields false through getBoolean's default.
            isFingerIdEnrolled = arguments?.getBoolean(IS_FINGER_ID_ENROLLED)?: false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<GreyStrokeButton>(R.id.btnLater)?.setOnClickListener {
            openSignatureFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // The texts, title and click handler are rebuilt on every resume, not only once when the
        // view is created.
        updateUI()
    }

    private fun updateUI() {
        requireView().findViewById<AppCompatImageView>(R.id.ivFingerOrFaceID)?.visibility =
            View.VISIBLE
        // true selects finger ID wording and the finger key; false selects face ID wording and the
        // face key.
        if (isFingerIdEnrolled){
            toolbarProcess(R.string.finger_id)
            requireView().findViewById<CustomTextView>(R.id.tvFaceFingerText)
                ?.text = getString(R.string.enable_finger_id_to_sign_decisions)
            requireView().findViewById<SubmitButton>(R.id.btnEnable)
                ?.setText(getString(R.string.enable_finger_id))
        }else{
            toolbarProcess(R.string.face_id)
            requireView().findViewById<CustomTextView>(R.id.tvFaceFingerText)
                ?.text = getString(R.string.enable_face_id_to_sign_decisions)
            requireView().findViewById<SubmitButton>(R.id.btnEnable)
                ?.setText(getString(R.string.enable_face_id))
        }

        requireView().findViewById<SubmitButton>(R.id.btnEnable)?.run {
            enableButton(true)
            setOnClickListener {
                if (isFingerIdEnrolled){
                    // Only true is ever written here, so this screen can turn a flag on but never
                    // back off.
                    SecuredPreference.saveBoolean(FINGER_ID_ENABLED, true)
                }else{
                    SecuredPreference.saveBoolean(FACE_ID_ENABLED, true)
                }
                openSignatureFragment()
            }
        }

        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
            View.GONE
    }

    private fun openSignatureFragment() {
        // Removes the top back stack entry before pushing SignatureFragment. The pop is queued, so
        // it runs around the replace transaction rather than before this line returns.
        activity?.supportFragmentManager?.popBackStack()
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            SignatureFragment.newInstance(),
            true,
            "slide_up_down",
            SignatureFragment.TAG
        )
    }

    companion object {
        const val FACE_ID_ENABLED = "face_id_enabled"
        const val FINGER_ID_ENABLED = "finger_id_enabled"

        /**
         * Private key used only to pass the enrolment flag from newInstance to onCreate.
         */
        private const val IS_FINGER_ID_ENROLLED = "is_finger_id_enrolled"
        val TAG: String = FaceFingerIDFragment::class.java.simpleName
        /**
         * Keeping the flag in arguments rather than a constructor parameter lets it survive when
         * the framework recreates the fragment.
         */
        fun newInstance(isFingerIdEnrolled: Boolean) = FaceFingerIDFragment().apply {
            arguments = bundleOf(IS_FINGER_ID_ENROLLED to isFingerIdEnrolled)
        }
    }
}
