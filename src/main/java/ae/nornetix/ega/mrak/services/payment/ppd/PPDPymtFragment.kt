/*
 * Shows a tabbed public prosecution payment search and swaps in one child search screen per tab
 * position. The four children are built once with the fragment, so returning to a tab reuses the
 * same instance. Setup runs in onViewCreated, the toolbar title is set in onActivityCreated, and
 * onResume reselects the last stored tab.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.util.Log
import android.view.View

class PPDPymtFragment:PymtBaseFragment() {

    companion object {
        val TAG: String = PPDPymtFragment::class.java.simpleName
    }

    private var selectedFragmentPosition = 0

    private val ppdSearchByBPFragment = PPDSearchByBPFragment()
    private val ppdSearchByCaseIDFragment = PPDSearchByCaseIDFragment()
    /**
     * Both deposit tabs use one fragment class and differ only by the product code passed to
     * newInstance.
     */
    private val ppdSearchByDepositExpFragment = PPDSearchByDepositFragment.newInstance("YDEX")
    private val ppdSearchByPublicDepositFragment = PPDSearchByDepositFragment.newInstance("YDPG")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flTabLayout.visibility = View.VISIBLE
        // Removing the tab at index 2 shifts every later tab down by one in tlTabs.
        tlTabs.removeTabAt(2)
        replaceFragment(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.public_prosecution)
    }

    override fun onResume() {
        super.onResume()
        // getTabAt returns null for an out-of-range index, and the safe call then does nothing.
        tlTabs.getTabAt(selectedFragmentPosition)?.select()
    }

    override fun replaceFragment(position: Int) {
        Log.d(TAG, "replaceFragment: $position")
        // The position is stored even when it matches no case below, so such a position is also
        // what onResume tries to reselect.
        selectedFragmentPosition = position
        when (position) {
            0 -> replaceChildFragment(ppdSearchByBPFragment, PPDSearchByBPFragment.TAG)
            1 -> replaceChildFragment(ppdSearchByCaseIDFragment, PPDSearchByCaseIDFragment.TAG)
            2 -> replaceChildFragment(ppdSearchByDepositExpFragment, SearchByDepositBaseFragment.TAG)
            3 -> replaceChildFragment(ppdSearchByPublicDepositFragment, SearchByDepositBaseFragment.TAG)
        }
    }

}
