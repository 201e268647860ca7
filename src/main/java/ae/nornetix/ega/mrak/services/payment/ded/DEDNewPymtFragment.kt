/*
 * Hosts the new DED payment search on top of PymtBaseFragment's tab layout, with the base tab at
 * index 1 removed. On first view creation it builds the search-by-BP child and shows it at
 * position 0. replaceFragment records the position it shows, and onResume reselects that tab.
 * Position 0 swaps in the BP search child; any other position swaps in the request-ID child.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.services.payment.ppd.PymtBaseFragment

import android.os.Bundle
import android.view.View

class DEDNewPymtFragment : PymtBaseFragment() {

    private var searchByBPFragment: DEDSearchByBPFragment? = null
    private val searchByRequestIDFragment = DEDSearchByRequestIDFragment()
    private var selectedFragmentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops the base layout's tab at index 1; the request-ID child stays reachable through
        // replaceFragment for any nonzero position.
        tlTabs.removeTabAt(1)
        // The null check keeps the same child instance when the view is recreated, and skips
        // replacing it again.
        if (searchByBPFragment == null) {
            searchByBPFragment = DEDSearchByBPFragment()
            replaceFragment(0)
        }

    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        // Restores the last shown position after returning to this screen.
        tlTabs.getTabAt(selectedFragmentPosition)?.select()
    }

    override fun replaceFragment(position: Int) {
        selectedFragmentPosition = position
        // searchByBPFragment!! depends on onViewCreated having created it before any call with
        // position 0.
        if (position == 0) {
            replaceChildFragment(
                searchByBPFragment!!,
                DEDSearchByBPFragment.TAG
            )
        } else {
            replaceChildFragment(
                searchByRequestIDFragment,
                DEDSearchByRequestIDFragment.TAG
            )
        }
    }

    companion object {
        val TAG = DEDNewPymtFragment::class.java.simpleName
    }

}
