package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R

import android.view.View
import android.widget.TextView

/**
 * Shows the RakBank charges note inside the payment methods panel, where the layout has one.
 */
object RakBankChargesHelper {
    fun handleRakBankChargesView(paymentMethodView: View?) {
        paymentMethodView?.findViewById<TextView>(R.id.tvRBankCharges)?.apply {
            text = context.getString(R.string.rakbank_charges_note)
            visibility = View.VISIBLE
        }
    }
}
