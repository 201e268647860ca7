package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.R

import android.view.View
import android.widget.TextView

/**
 * Shows the EDirham charges note inside the payment methods panel, where the layout has one.
 */
object EDirhamChargesHelper {
    fun handleEDirhamChargesView(paymentMethodView: View?) {
        // Does nothing when the view is null or its layout has no tvEDCharges.
        paymentMethodView?.findViewById<TextView>(R.id.tvEDCharges)?.apply {
            text = context.getString(R.string.edirham_charges_note)
            visibility = View.VISIBLE
        }
    }
}
