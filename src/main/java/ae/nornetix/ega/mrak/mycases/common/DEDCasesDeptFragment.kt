/*
 * Department version of the case list. onCreate sets the route to DEPARTMENT, and cases are loaded
 * only while the list is still empty. The btnPPD button pops the back stack. Each resume sets the
 * toolbar title and shows the activity's tab bar.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

class DEDCasesDeptFragment : DEDCasesBaseFragment() {

    companion object {
        val TAG: String = DEDCasesDeptFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the base onActivityCreated builds the adapter that receives this
        // value.
        routeFrom = RouteFrom.DEPARTMENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Skips reloading when the list already holds cases, since getTransactions only appends.
        if (myCasesList.isEmpty()) {
            getTransactions()
        }
    }
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

}
