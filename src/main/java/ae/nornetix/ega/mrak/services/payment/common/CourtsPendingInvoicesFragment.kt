/*
 * Shows the pending courts invoices and moves on to the courts checkout with the same list.
 * onCreate sets the same route the courts checkout uses. onActivityCreated titles the toolbar and
 * then fills the screen. openCheckoutScreen hands pendingInvoiceList to
 * CourtsCheckoutFragment.newInstance, so the checkout receives exactly the invoices listed here.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class CourtsPendingInvoicesFragment : PendingInvoicesBaseFragment() {
    companion object {
        val TAG: String = CourtsPendingInvoicesFragment::class.java.simpleName
        /**
         * Uses the same argument key as the checkout fragments, so one list format serves both
         * screens.
         */
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): CourtsPendingInvoicesFragment {
            return CourtsPendingInvoicesFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeFrom = "route_from_courts"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after super.onActivityCreated, so the host activity is attached when the toolbar is
        // titled and updateUI draws the invoices.
        toolbarProcess(R.string.rak_courts_department)
        updateUI()
    }

    /**
     * The host must be an AppCompatActivity. A null or different activity makes the cast throw.
     * The checkout is added under its own TAG, so it can be looked up by that name.
     */
    override fun openCheckoutScreen() {
        FragmentUtil.replaceFragment(
            this@CourtsPendingInvoicesFragment.activity as AppCompatActivity,
            CourtsCheckoutFragment.newInstance(pendingInvoiceList),
            true,
            tag = CourtsCheckoutFragment.TAG
        )
    }
}
