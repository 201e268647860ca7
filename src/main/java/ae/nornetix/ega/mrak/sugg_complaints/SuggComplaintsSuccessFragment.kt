/*
 * Shows a confirmation after a suggestion or complaint has been submitted. newInstance stores the
 * report name in the arguments under KEY_TITLE, onCreate reads it back into report, and
 * onViewCreated turns it into the message text. The Done button and onBackPressed share one exit
 * path that pops two back-stack entries from the activity's fragment manager.
 */
package ae.nornetix.ega.mrak.sugg_complaints

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_sugg_complaint_success.*

class SuggComplaintsSuccessFragment : BaseFragment() {

    companion object {
        val TAG: String = SuggComplaintsSuccessFragment::class.java.simpleName
        const val KEY_TITLE = "key_title"
        fun newInstance(report: String?) = SuggComplaintsSuccessFragment().apply {
            arguments = bundleOf(KEY_TITLE to report)
        }
    }

    var report: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        report = arguments?.getString(KEY_TITLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_sugg_complaint_success, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Compares against the enum constant names, so newInstance must receive
        // Report.SUGGESTION.name or Report.COMPLAINT.name; null or any other string leaves the
        // message empty.
        tvMessage?.text = when (report) {
            BaseNestedFragment.Report.SUGGESTION.name -> {
                getString(R.string.suggestion_submitted)
            }
            BaseNestedFragment.Report.COMPLAINT.name -> {
                getString(R.string.complaint_submitted)
            }
            else -> ""
        }

        btnDone.setOnClickListener {
            removePreviousTransactions()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.Suggestions_and_complaints)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The cast to HomeActivity throws if the host is a different activity or the fragment is
        // detached.
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    // This is not a framework override, so it runs only when the host calls it.
    fun onBackPressed() {
        removePreviousTransactions()
    }

    // popBackStack is queued, not run at once; two calls drop the top two entries, for example the
    // form and this screen, and a call on an empty stack does nothing.
    private fun removePreviousTransactions() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()

    }
}
