/*
 * Shows the pending municipality invoices and, on checkout, replaces itself with
 * MunicipalityCheckoutFragment built from the same pendingInvoiceList. The route set in onCreate
 * is the same route_from_mun that its checkout sets. onActivityCreated titles the toolbar with the
 * municipality string before calling updateUI.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MunicipalityPendingInvoicesFragment : PendingInvoicesBaseFragment() {
    companion object {
        val TAG: String = MunicipalityPendingInvoicesFragment::class.java.simpleName
        /**
         * Uses the same argument key as the checkout fragments, so the list moves between the two
         * screens unchanged.
         */
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): MunicipalityPendingInvoicesFragment {
            return MunicipalityPendingInvoicesFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeFrom = "route_from_mun"
    }

    /**
     * Calls super.onActivityCreated first, so the activity is attached when the toolbar and the
     * list are set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toolbarProcess(R.string.rak_municipality)
        updateUI()
    }

    /**
     * Casting activity to AppCompatActivity throws if the fragment is detached or hosted by
     * another activity type. The new screen is found again by PPD-independent
     * MunicipalityCheckoutFragment.TAG.
     */
    override fun openCheckoutScreen() {
        FragmentUtil.replaceFragment(
            this@MunicipalityPendingInvoicesFragment.activity as AppCompatActivity,
            MunicipalityCheckoutFragment.newInstance(pendingInvoiceList),
            true,
            tag = MunicipalityCheckoutFragment.TAG
        )
    }
}
