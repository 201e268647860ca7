/*
 * Sets up the shared checkout screen for the municipality route. onCreate sets service id 1073,
 * the municipality merchant, terminal and key constants, and the route_from_mun route.
 * updateUIProcess shows the first pending invoice's department in the current language. Unlike the
 * courts checkout, it does not override onViewCreated, so it changes no payment-section
 * visibility.
 */
package ae.nornetix.ega.mrak.services.payment.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.MUN_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.MUN_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.MUN_TERMINAL_ID
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle

class MunicipalityCheckoutFragment : CheckoutBaseFragment() {
    companion object {
        val TAG: String = MunicipalityCheckoutFragment::class.java.simpleName
        /**
         * Stores the list under "key_list_pending_invoices". MunicipalityPendingInvoicesFragment
         * calls this with its own pendingInvoiceList when checkout opens.
         */
        fun newInstance(
            pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()
        ): MunicipalityCheckoutFragment {
            return MunicipalityCheckoutFragment().apply {
                arguments = Bundle()
                arguments?.putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set after super.onCreate so the base class's later lifecycle steps see the municipality
        // route and credentials.
        routeFrom = "route_from_mun"
        serviceId = "1073"
        merchantId = MUN_MERCHANT_ID
        terminalId = MUN_TERMINAL_ID
        secretKey = MUN_SECRET_KEY
    }

    override fun updateUIProcess() {
        super.updateUIProcess()

        // Only the first invoice supplies the department, picked by language. An empty list leaves
        // tvDepartment as it was.
        if (pendingInvoiceList.isNotEmpty()) {
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTAR
            } else {
                requireView().findViewById<CustomTextView?>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTEN
            }
        }
    }
}
