/*
 * Reuses the base loading flow, fetching cases only on first creation and restoring the toolbar
 * title and tab bar whenever it resumes.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

class MunicipalityCasesDeptFragment : MunicipalityCasesBaseFragment() {

    companion object {
        val TAG = CourtsCasesDeptFragment::class.java.simpleName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment instance already holds cases, it skips the request, so they are not
        // fetched and appended again.
        if (myCasesZQList.isEmpty() && myCasesZPList.isEmpty() && myCasesZSList.isEmpty()) {
            getTransactions()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }
}
