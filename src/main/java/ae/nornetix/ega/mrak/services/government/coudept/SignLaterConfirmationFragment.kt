/*
 * Shows a confirmation screen whose only actions are navigation. The button pops four back-stack
 * entries and then pushes the multi-decision signing screen. The done text, the toolbar navigation
 * icon and onBackPressed each pop three entries. Each resume sets the toolbar title, rebinds the
 * navigation click through the toolbarProcess override and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

class SignLaterConfirmationFragment : BaseFragment() {
    companion object {
        val TAG: String = SignLaterConfirmationFragment::class.java.simpleName

        fun newInstance(): SignLaterConfirmationFragment =
            SignLaterConfirmationFragment().apply {

            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated into contentContainer, not the given container, and the base view
        // is returned so the content sits inside the frame built by BaseFragment.
        inflater.inflate(R.layout.fragment_sign_later_confirmation, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sbViewMultiDecisions = requireView().findViewById<SubmitButton>(R.id.sbViewMultiDecisions)
        // If the layout has no such button, the lookup yields null and the screen has no route to
        // the multi-decision list.
        sbViewMultiDecisions?.let { button ->
            button.enableButton(true)
            button.setOnClickListener {
                // One more entry is popped here than the default of three before the signing
                // screen is pushed, so that screen lands one level lower on the stack than where
                // done or back would return.
                removeFragments(4)
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    SignMultipleDecisionsFragment.newInstance(),
                    true,
                    tag = SignMultipleDecisionsFragment.TAG
                )
            }
        }

        val tvDone = requireView().findViewById<CustomTextView>(R.id.tvDone)
        tvDone?.setOnClickListener {
            removeFragments()
        }
    }

    override fun onResume() {
        super.onResume()
        // toolbarProcess goes through the override below, so the navigation click is rebound on
        // every resume after the base setup.
        toolbarProcess(R.string.make_decision)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
            View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.setNavigationOnClickListener {
            removeFragments()
        }
    }

    fun onBackPressed() {
        removeFragments()
    }

    /**
     * Each popBackStack call queues the removal of the current top entry, so times is the number
     * of entries removed; zero removes none, and with no attached activity nothing happens.
     */
    private fun removeFragments(times: Int = 3) {
        for (i in 0 until times) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
