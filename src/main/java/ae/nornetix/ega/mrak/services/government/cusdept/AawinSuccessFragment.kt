/*
 * Shows a success screen with the report id taken from the fragment arguments, and a Done button
 * that leaves the screen. newInstance stores the id in the arguments, onCreate copies it into
 * reportId, and onViewCreated writes it into the layout that onCreateView inflated into the base
 * class's contentContainer. onActivityCreated sets the toolbar title, hides the back icon and
 * hides the host's tab layout. Both the Done button and onBackPressed pop two back-stack entries.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomButton
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf

class AawinSuccessFragment : BaseFragment() {

    companion object {
        val TAG: String = AawinSuccessFragment::class.java.simpleName
        var KEY_REPORT_ID = "report_id"
            private set

        /**
         * Stores the id under KEY_REPORT_ID so that fetchBundle can read it back in onCreate.
         */
        fun newInstance(reportId: String): AawinSuccessFragment {
            val myFragment = AawinSuccessFragment()
            myFragment.arguments = bundleOf(KEY_REPORT_ID to reportId)
            return myFragment
        }
    }

    /**
     * Keeps "0" when there are no arguments, or when the key is missing or holds null.
     */
    var reportId: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which puts reportId into the text view.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the layout to contentContainer, so the base view is what gets returned.
        inflater.inflate(
            R.layout.fragment_aawin_success,
            contentContainer, true
        )

        return view
    }


    private fun fetchBundle(arguments: Bundle?) {
        //Fetching the data from Bundle
        arguments?.let {
            reportId = it.getString(KEY_REPORT_ID, "0")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefixes the id with the localized label and a space; for example, id "0" shows the
        // label followed by " 0".
        var message = resources.getString(R.string.report_id) + " " + reportId
        requireView().findViewById<CustomTextView>(R.id.tvReportId).text = message

        val btnDone = requireView().findViewById<CustomButton>(R.id.btnDone)
        btnDone?.let {
            btnDone.setOnClickListener {
                removePreviousTransactions()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must be a HomeActivity, because toolbarProcess casts it to one.
        toolbarProcess(R.string.aawin)
        if (activity != null) {
            val tabLayout =
                activity?.findViewById<LinearLayout>(R.id.tabLayout)
            if (tabLayout != null) {
                tabLayout.visibility = View.GONE
            }
        }
    }

    override fun toolbarProcess(label: Int) {
        super.toolbarProcess(label)
        homeToolbar.hideBackIcon(activity as HomeActivity)
    }

    /**
     * This is not a Fragment callback, so it runs only when some caller invokes it.
     */
    fun onBackPressed() {
        removePreviousTransactions()
    }

    private fun removePreviousTransactions() {
        // Each call pops one entry, so together they drop the two most recent back-stack entries.
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
    }
}
