/*
 * Sets up the shared checkout screen for the PPD route, using service id 1075 and the PPD
 * merchant, terminal and key constants. updateUIProcess labels the department from the first
 * pending invoice. Like the municipality checkout, it leaves payment-section visibility to the
 * layout and base class.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.PPD_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.PPD_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.PPD_TERMINAL_ID
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle

class PPDCheckoutFragment : CheckoutBaseFragment() {
    companion object {
        val TAG: String = PPDCheckoutFragment::class.java.simpleName
        /**
         * Writes the list under the shared "key_list_pending_invoices" key.
         * PPDPendingInvoicesFragment passes its list here.
         */
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): PPDCheckoutFragment {
            return PPDCheckoutFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // route_from_ppd is the same route PPDPendingInvoicesFragment sets, so both screens of
        // this flow report one route.
        routeFrom = "route_from_ppd"
        serviceId = "1075"
        merchantId = PPD_MERCHANT_ID
        terminalId = PPD_TERMINAL_ID
        secretKey = PPD_SECRET_KEY
    }

    override fun updateUIProcess() {
        super.updateUIProcess()

        // requireView throws when the fragment has no view, so this path only works while the view
        // exists. An empty list skips the label. Otherwise, the first invoice's Arabic or English
        // department name is shown.
        if (pendingInvoiceList.isNotEmpty()) {
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTAR
            } else {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTEN
            }
        }
    }
}
