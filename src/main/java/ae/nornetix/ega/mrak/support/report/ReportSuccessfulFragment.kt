/*
 * Shows a confirmation screen inside the base fragment's content container after a report is sent.
 * Tapping Done and calling onBackPressed both pop two back stack entries. Once the activity is
 * created, the toolbar gets the report title with its back icon hidden, and the activity's tab
 * layout is hidden too.
 */
package ae.nornetix.ega.mrak.support.report

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.home.HomeActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class ReportSuccessfulFragment : BaseFragment() {

    companion object {
        val TAG: String = ReportSuccessfulFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is returned, and this screen's layout is inflated into
        // getContentContainer(), so the content sits inside the base frame.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_report_successful, getContentContainer(), true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<CustomButton>(R.id.btnDone)
            .setOnClickListener {
                removePreviousTransactions()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.report_an_issue)
        // Because of the ?. calls, nothing happens when there is no activity or no tab layout
        // view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    /**
     * This is not a framework override, so it only runs when something calls it. Back then behaves
     * like Done and also leaves the screen before this one.
     */
    fun onBackPressed() {
        removePreviousTransactions()
    }

    // Pops two back stack entries: this screen and the one before it
    private fun removePreviousTransactions() {
        this.activity?.supportFragmentManager?.popBackStack()
        this.activity?.supportFragmentManager?.popBackStack()
    }
}
