/*
 * Department variant of the PPD cases screen, which starts the BP and case fetch only when no
 * cases are held yet. It also wires the btnPPD back button and shows the tab layout on resume.
 */
package ae.nornetix.ega.mrak.mycases.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton

import android.os.Bundle
import android.view.View
import android.view.View.VISIBLE
import android.widget.LinearLayout

class PPDCasesDeptFragment : PPDCasesBaseFragment() {

    companion object {
        val TAG: String = PPDCasesDeptFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pops one back-stack entry, returning to whatever screen opened this one.
        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment instance and its list outlive a rebuilt view, so coming back from a detail
        // screen does not fetch and append the cases a second time.
        if(myCasesPPDList.isEmpty()){
            getTransactions()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and tab layout are restored after returning from a
        // detail screen.
        toolbarProcess(R.string.my_orders)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility =
            VISIBLE
    }
}
