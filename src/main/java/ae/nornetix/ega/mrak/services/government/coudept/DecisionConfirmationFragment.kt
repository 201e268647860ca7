/*
 * Shows the last screen of the decision flow and then unwinds it. The signature type comes from a
 * MakeDecisionViewModel shared through the host activity, and it sets both the toolbar title and
 * how far the flow is unwound. The Done button, the toolbar close icon and onBackPressed all go
 * through removeFragments. That method pops the back stack a fixed number of times for each
 * signature type.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SignatureType
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class DecisionConfirmationFragment : BaseFragment() {

    private val makeDecisionViewModel by lazy {
        // Scoped to the activity rather than this fragment, so it returns the same instance that
        // earlier screens in the flow stored their selection in.
        getSharedViewModel<MakeDecisionViewModel>(from = { activity as ViewModelStoreOwner })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The screen layout is attached inside the base fragment's content container, and the base
        // view from super is what gets returned.
        inflater.inflate(
            R.layout.fragment_decision_confirmation,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.run {
            enableButton(true)
            setText(getString(R.string.done))
            setOnClickListener {
                removeFragments()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no signature (NONE) the title reads as a confirmation; any other type keeps the
        // make-decision title.
        if (makeDecisionViewModel.selectedSignatureType == SignatureType.NONE){
            toolbarProcess(R.string.confirm_signature)
        }else{
            toolbarProcess(R.string.make_decision)
        }
        // The tab bar lives in the activity, so it is hidden here on each start; the safe calls
        // skip this when it is absent.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
            View.GONE
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        homeToolbar.run {
            // A close icon replaces the back arrow, and tapping it unwinds the whole flow rather
            // than popping one screen.
            backIcon(activity as AppCompatActivity, R.drawable.ic_close)
            setNavigationOnClickListener {
                removeFragments()
            }
        }
    }

    fun onBackPressed() {
        removeFragments()
    }

    /**
     * Pop counts by inclusive range: ELECTRONIC 0..3 gives 4 pops, DIGITAL and SIGN_LATER 0..2
     * give 3, and any other type 0..1 gives 2. Each popBackStack call is queued, not run at once.
     */
    private fun removeFragments() {
        when (makeDecisionViewModel.selectedSignatureType) {
            SignatureType.ELECTRONIC -> {
                for (i in 0..3) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
            SignatureType.DIGITAL, SignatureType.SIGN_LATER -> {
                for (i in 0..2) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
            else -> {
                for (i in 0..1) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }

    companion object {

        val TAG: String = DecisionConfirmationFragment::class.java.simpleName
        fun newInstance() = DecisionConfirmationFragment()
    }
}
