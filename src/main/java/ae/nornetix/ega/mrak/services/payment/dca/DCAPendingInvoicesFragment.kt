/*
 * Lists pending invoices for this payment route and opens checkout only when the displayed total
 * is at least 10. openCheckoutScreen reads the total back from the on-screen text rather than from
 * a stored number. It strips the currency label and parses the rest. A total below 10 shows a
 * one-button dialog; otherwise the same invoice list is handed to DCACheckoutFragment.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.common.PendingInvoicesBaseFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class DCAPendingInvoicesFragment : PendingInvoicesBaseFragment() {

    companion object {
        val TAG: String = DCAPendingInvoicesFragment::class.java.simpleName

        fun newInstance(pendingInvoiceList: ArrayList<PendingInvoice> = arrayListOf()) =
            DCAPendingInvoicesFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("key_list_pending_invoices", pendingInvoiceList)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeFrom = "route_from_dca"
    }

    /**
     * Sets the toolbar title first, then refreshes the inherited list UI.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.rak_dca_payment)
        updateUI()
    }

    override fun openCheckoutScreen() {
        val totalAmount = requireView().findViewById<CustomTextView>(R.id.tvTotalAmount).text.toString()
        val double = totalAmount.replace(getString(R.string.AED), "").toDouble()
        if (isAmountGreaterThanNine(double)) {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                DCACheckoutFragment.newInstance(pendingInvoiceList), true, tag = DCACheckoutFragment.TAG
            )
        }

    }

    // Method to check if amount is greater than 9 and show dialog if not
    private fun isAmountGreaterThanNine(amount: Double): Boolean {
        // Despite the name, the cut-off is 10: 9.99 or 9.5 shows the dialog and returns false,
        // while 10.00 returns true.
        return if (amount < 10.00) {
            showMinimumAmountDialog()
            false
        } else {
            true
        }
    }

    // Show dialog if amount is less than 10
    private fun showMinimumAmountDialog() {
        var minAmountMsg = getString(R.string.minimum_amount)
        var okButton = getString(R.string.ok)
        // Only the message and the OK label are filled; the two middle arguments are empty
        // strings.
        val dialogFragment = AlertDialogFragment.newInstance(minAmountMsg,"", "", okButton)
        dialogFragment.show(
            (context as AppCompatActivity).supportFragmentManager,
            AlertDialogFragment.TAG
        )

        // The listener is attached after show; OK dismisses the dialog, and cancel does nothing.
        dialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                dialogFragment.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }
}
