package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.core.content.ContextCompat

/**
 * Writes the chosen date of birth to the screen and then copies it into the view model.
 */
internal class IndividualsServicesFragmentOnViewCreated6DatePicker(private val outer:IndividualsServicesFragmentOnViewCreated6):DatePickerDialog.OnDateSetListener{
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Month arrives zero-based, hence +1; no zero padding, so 5 March 2003 shows as
        // "5/3/2003".
        outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvDateOfBirth).text = "$day/${month+1}/$year"
        outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvDateOfBirth).setTextColor(
            ContextCompat.getColor(outer.fragment.mContext, R.color.content_black))
        // The view model gets the text read back from the view, so it always matches what is
        // displayed.
        outer.fragment.individualsServicesViewModel?.dob =
            outer.fragment.requireView().findViewById<CustomTextView>(R.id.tvDateOfBirth)?.text.toString().trim()
    }
}
