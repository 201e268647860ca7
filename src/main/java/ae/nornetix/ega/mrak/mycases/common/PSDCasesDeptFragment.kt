/*
 * Variant of the cases screen that loads transactions only while its list is empty. On every
 * resume it sets the toolbar title to my_cases and shows the activity's tabLayout. Its
 * individual-services button pops the activity's back stack.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

class PSDCasesDeptFragment : PSDCasesBaseFragment() {
        companion object {
        val TAG: String = PSDCasesDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<GreyStrokeButton>(R.id.btnIndividualServices)?.let {
            it.setOnClickListener {
                activity?.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check avoids a second request that would append the same records again when the
        // instance already holds data.
        if (myCasesList.isEmpty())
            getUserTransactions()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.my_cases)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }
}
