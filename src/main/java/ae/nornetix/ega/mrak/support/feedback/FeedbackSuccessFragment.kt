/*
 * Success screen shown after feedback is sent. Its layout goes into the base fragment's content
 * container. The toolbar shows the feedback title without a back icon, and the activity's tab bar
 * is hidden. Done and back share one path that pops two back-stack entries through the activity's
 * fragment manager.
 */
package ae.nornetix.ega.mrak.support.feedback

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class FeedbackSuccessFragment : BaseFragment() {

    companion object {
        val TAG: String = FeedbackSuccessFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_feedback_success, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. calls skip the button when no view with btnDone is found.
        requireView().findViewById<SubmitButton>(R.id.btnDone)?.enableButton(true)
        requireView().findViewById<SubmitButton>(R.id.btnDone)?.setOnClickListener {
            removePreviousTransactions()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.feedback)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The cast requires this screen to be hosted in HomeActivity; any other host throws
        // ClassCastException.
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    fun onBackPressed() {
        removePreviousTransactions()
    }

    // Pops this screen and the feedback form below it
    private fun removePreviousTransactions() {
        // popBackStack is asynchronous, so these two calls queue two separate pops rather than
        // popping at once.
        this.activity?.supportFragmentManager?.popBackStack()
        this.activity?.supportFragmentManager?.popBackStack()
    }
}
