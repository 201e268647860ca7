/*
 * Shows the signed-in user's current DED cases on the my-cases route. onCreate sets routeFrom to
 * MY_CASES so statuses get the my-cases colours, and the intro text is set once the view exists.
 * It does not override getTransactions.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.DEDCasesBaseFragment
import ae.nornetix.ega.mrak.mycases.common.DEDCasesNonDeptFragment
import android.os.Bundle
import android.view.View

class DEDCasesHomeFragment: DEDCasesNonDeptFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        routeFrom = DEDCasesBaseFragment.RouteFrom.MY_CASES
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout may lack tvText, so findViewById can return null here.
        val tvText = requireView().findViewById<CustomTextView>(R.id.tvText)
        if (tvText != null) {
            tvText.text = getString(R.string.cases_for_signed_in_users)
        }
    }

    companion object {
        val TAG: String = DEDCasesHomeFragment::class.java.simpleName
    }
}
