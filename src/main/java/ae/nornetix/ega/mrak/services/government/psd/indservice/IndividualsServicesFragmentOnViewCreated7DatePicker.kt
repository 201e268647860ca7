package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.core.content.ContextCompat

/**
 * Writes the chosen card expiry date to the screen and then copies it into the view model.
 */
internal class IndividualsServicesFragmentOnViewCreated7DatePicker(private val outer:IndividualsServicesFragmentOnViewCreated7):DatePickerDialog.OnDateSetListener{
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Month arrives zero-based, hence +1; no zero padding, so 9 January 2027 shows as
        // "9/1/2027".
        outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvcardExpiryDate).text = "$day/${month+1}/$year"
        outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvcardExpiryDate).setTextColor(
            ContextCompat.getColor(outer.fragment.mContext, R.color.content_black))
        // The view model gets the text read back from the view, so both hold the same d/m/yyyy
        // string.
        outer.fragment.individualsServicesViewModel?.expirydate =
            outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvcardExpiryDate)?.text.toString().trim()
    }
}
