/*
 * Shows the pending PPD invoices under the public-prosecution toolbar title and opens
 * PPDCheckoutFragment with the same list. onCreate sets route_from_ppd, matching the checkout.
 * onActivityCreated titles the toolbar and calls updateUI. openCheckoutScreen hands
 * pendingInvoiceList to the checkout through newInstance.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class PPDPendingInvoicesFragment : PendingInvoicesBaseFragment() {
    companion object {
        val TAG: String = PPDPendingInvoicesFragment::class.java.simpleName
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): PPDPendingInvoicesFragment {
            return PPDPendingInvoicesFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeFrom = "route_from_ppd"
    }

    /**
     * Runs after super.onActivityCreated, so the host activity is attached when the toolbar title
     * and invoice list are set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toolbarProcess(R.string.public_prosecution)
        updateUI()
    }

    /**
     * The cast requires an AppCompatActivity host and throws if the fragment is detached. The
     * checkout is added under PPDCheckoutFragment.TAG.
     */
    override fun openCheckoutScreen() {
        FragmentUtil.replaceFragment(
            this@PPDPendingInvoicesFragment.activity as AppCompatActivity,
            PPDCheckoutFragment.newInstance(pendingInvoiceList),
            true,
            tag = PPDCheckoutFragment.TAG
        )
    }
}
