/*
 * Shows the checkout step for pending invoices on the "route_from_dca" route, on top of
 * CheckoutBaseFragment. newInstance stores the invoice list in the arguments. onCreate then fills
 * the inherited route and payment identifier fields. After the base UI update, updateUIProcess
 * writes department and customer name from the first invoice in the current language. Asking for
 * invoice payment info goes straight to the payment handler instead of making a request.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.DCA_MERCHANT_ID
import ae.nornetix.ega.mrak.helpers.DCA_SECRET_KEY
import ae.nornetix.ega.mrak.helpers.DCA_SERVICE_ID
import ae.nornetix.ega.mrak.helpers.DCA_TERMINAL_ID
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.common.CheckoutBaseFragment
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.View

class DCACheckoutFragment : CheckoutBaseFragment() {

    companion object {
        /**
         * Used as the back-stack and lookup tag when the pending-invoices screen opens this
         * fragment.
         */
        val TAG: String = DCACheckoutFragment::class.java.simpleName

        fun newInstance(pendingInvoiceList: ArrayList<PendingInvoice> = arrayListOf()) =
            DCACheckoutFragment().apply {
                arguments = Bundle().apply {
                    // Defaults to an empty list, so the arguments always contain this key.
                    putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned after super.onCreate, so these values are in place for every later lifecycle
        // callback of the base class.
        routeFrom = "route_from_dca"
        serviceId = DCA_SERVICE_ID
        merchantId = DCA_MERCHANT_ID
        terminalId = DCA_TERMINAL_ID
        secretKey = DCA_SECRET_KEY
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call leaves the button unchanged if the layout has no such view.
        requireView().findViewById<SubmitButton>(R.id.btnProceed)?.setBackground(
            mContext,
            SubmitButton.SBColor.GREEN
        )
    }
    override fun updateUIProcess() {
        super.updateUIProcess()

        // Runs only for a non-empty list, so list[0] below always exists; with an empty list the
        // name view keeps its layout visibility.
        pendingInvoiceList.takeIf { it.isNotEmpty() }?.let { list ->
            requireView().findViewById<CustomTextView>(R.id.tvBPName).apply {
                visibility = View.VISIBLE
            }

            // Only the first invoice supplies the text; with three invoices, the second and third
            // department and name never show.
            if (LanguageUtil.isArabic()) {
                requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.apply {
                    text = list[0].DEPARTMENTAR
                }

                requireView().findViewById<CustomTextView>(R.id.tvBPName)?.apply {
                    text = list[0].customerNameArabic
                }
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDepartment)?.apply {
                    text = list[0].DEPARTMENTEN
                }

                requireView().findViewById<CustomTextView>(R.id.tvBPName)?.apply {
                    text = list[0].customerNameEnglish
                }
            }
        }
    }
    /**
     * The invoice number is ignored; every call opens the payment handler.
     */
    override fun callGetInvoicePaymentInfoApi(invoiceNumber: String) {
        openPaymentHandlerActivity()
    }
}
