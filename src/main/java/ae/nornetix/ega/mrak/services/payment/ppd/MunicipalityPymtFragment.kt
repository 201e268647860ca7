/*
 * Municipality payment screen built on PymtBaseFragment that shows one child search screen at a
 * time. Once the base view is set up, the tab at index 1 is removed and the business-partner
 * search is shown for position 0. replaceFragment shows the request-ID search for any position
 * other than 0.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.View

class MunicipalityPymtFragment : PymtBaseFragment() {

    /**
     * Both child fragments are created once with this fragment and reused each time the shown
     * child changes.
     */
    private val municipalitySearchByBPFragment: MunicipalitySearchByBPFragment = MunicipalitySearchByBPFragment()
    private val municipalitySearchByRequestIDFragment: MunicipalitySearchByRequestIDFragment = MunicipalitySearchByRequestIDFragment()

    companion object {
        val TAG: String = MunicipalityPymtFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tlTabs.removeTabAt(1)

        replaceFragment(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.rak_municipality)
    }

    override fun replaceFragment(position: Int) {
        if (position == 0) {
            super.replaceChildFragment(
                municipalitySearchByBPFragment,
                MunicipalitySearchByBPFragment.TAG
            )
        } else {
            super.replaceChildFragment(
                municipalitySearchByRequestIDFragment,
                MunicipalitySearchByRequestIDFragment.TAG
            )
        }
    }
}
