/*
 * Concrete court-cases screen built on CourtsCasesBaseFragment: it sets the toolbar, keeps the tab
 * bar visible, and starts the base fetch chain on resume.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

class CourtsCasesDeptFragment : CourtsCasesBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button only pops one back-stack entry.
        view.findViewById<GreyStrokeButton>(R.id.btnCD)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        // Fetching only while the list is empty stops a return from the details screen from
        // appending the same cases again.
        if (myCasesCDList.isEmpty())
            getTransactions()
    }

    companion object {
        val TAG: String = CourtsCasesDeptFragment::class.java.simpleName
    }
}
