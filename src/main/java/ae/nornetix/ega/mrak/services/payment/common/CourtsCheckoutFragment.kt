/*
 * Sets up the shared checkout screen for the courts route. onCreate fixes the route, the service
 * id and the merchant, terminal and secret-key constants. onViewCreated leaves only the
 * clRakBankPay section visible. updateUIProcess labels the department from the first pending
 * invoice. The invoice list reaches this screen through the fragment arguments that newInstance
 * fills.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.CT_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.CT_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.CT_TERMINAL_ID
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class CourtsCheckoutFragment : CheckoutBaseFragment() {
    companion object {
        val TAG: String = CourtsCheckoutFragment::class.java.simpleName
        /**
         * Puts the list under "key_list_pending_invoices", the key every fragment in this package
         * writes. CourtsPendingInvoicesFragment passes its own list here. With the default empty
         * list, updateUIProcess sets no department label.
         */
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): CourtsCheckoutFragment {
            return CourtsCheckoutFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These are assigned after super.onCreate, so by the time onViewCreated and
        // updateUIProcess run they already hold the courts values rather than the base defaults.
        routeFrom = "route_from_courts"
        serviceId = "1074"
        merchantId = CT_MERCHANT_ID
        terminalId = CT_TERMINAL_ID
        secretKey = CT_SECRET_KEY
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only clRakBankPay stays visible on this screen. The municipality and PPD checkouts do
        // not override onViewCreated, so they leave these sections as the layout and base class
        // set them.
        requireView().findViewById<ConstraintLayout>(R.id.clRakBankPay).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clCreditCard).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clRakPay).visibility = View.GONE
    }

    override fun updateUIProcess() {
        super.updateUIProcess()

        // An empty list leaves tvDepartment untouched. Otherwise only the first invoice's
        // department is shown: the Arabic name when LanguageUtil reports Arabic, the English one
        // otherwise. For example, with invoices from two departments, only the first invoice's
        // department appears. The nullable lookup skips the assignment if the layout has no
        // tvDepartment.
        if (pendingInvoiceList.isNotEmpty()) {
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTAR
            } else {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTEN
            }
        }
    }
}
