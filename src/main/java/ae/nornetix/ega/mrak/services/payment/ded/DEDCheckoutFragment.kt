/*
 * Sets up the shared checkout screen from CheckoutBaseFragment for DED payments. It receives a
 * list of pending invoices through its arguments. In onCreate it fills the base class's route and
 * payment-handler fields with DED constants, and once the view exists it adjusts the inherited
 * layout. It does not fetch invoice payment info and goes straight to the payment handler
 * activity.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.DED_E_SERVICE_CODE
import ae.nornetix.ega.mrak.helpers.DED_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.DED_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.DED_SERVICE_ID
import ae.nornetix.ega.mrak.helpers.DED_TERMINAL_ID
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.common.CheckoutBaseFragment
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.View
import java.util.ArrayList

class DEDCheckoutFragment : CheckoutBaseFragment() {

    companion object {
        val TAG: String = DEDCheckoutFragment::class.java.simpleName

        /**
         * The list is stored under "key_list_pending_invoices". The default empty list means the
         * key is always present, even when the caller passes nothing.
         */
        fun newInstance(pendingInvoiceList: ArrayList<PendingInvoice> = arrayListOf()): DEDCheckoutFragment {
            val fragment = DEDCheckoutFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
            }
            return fragment
        }
    }

    /**
     * These fields are set after super.onCreate, so the base class's own onCreate runs before the
     * DED values are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // route constants
        routeFrom = "route_from_ded"
        // handler constants
        serviceId = DED_SERVICE_ID
        merchantId = DED_MERCHANT_ID
        terminalId = DED_TERMINAL_ID
        secretKey = DED_SECRET_KEY
        eServiceCode = DED_E_SERVICE_CODE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors the proceed button green. The null-safe call skips this if the layout has no
        // btnProceed view.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setBackground(mContext, SubmitButton.SBColor.GREEN)
    }

    override fun updateUIProcess() {
        super.updateUIProcess()
        // Only the first invoice sets the department label, in Arabic or English, so a list
        // spanning several departments shows just the first one's name. An empty list leaves the
        // label untouched.
        if (pendingInvoiceList.isNotEmpty()) {
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTAR
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.text = pendingInvoiceList[0].DEPARTMENTEN
            }
        }
    }

    /**
     * The invoice number is ignored. No payment-info request is made before the handler opens.
     */
    override fun callGetInvoicePaymentInfoApi(invoiceNumber: String) {
        openPaymentHandlerActivity()
    }
}
