package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R

import android.view.View
import android.widget.TextView

/**
 * Shows the RakPay charges note inside the payment methods panel, where the layout has one.
 */
object RakPayChargesHelper {
    fun handleRakPayChargesView(paymentMethodView: View?) {
        paymentMethodView?.findViewById<TextView>(R.id.tvRBCharges)?.apply {
            text = context.getString(R.string.rakpay_charges_note)
            visibility = View.VISIBLE
        }
    }
}
