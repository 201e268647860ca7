package ae.nornetix.ega.mrak.services.government.psd.indservice

import android.app.DatePickerDialog
import android.view.View

import java.util.Calendar

internal class OpenDatePickerListener constructor(
    private val fragment: IndividualsServicesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so no offset is
        // applied.
        val month = cal.get(Calendar.MONTH)
        val day = cal[Calendar.DAY_OF_MONTH]

        // The dialog opens on today's date; the picked date is handled by DatePickerListener, not
        // here.
        DatePickerDialog(
            fragment.mContext,
            DatePickerListener(this),
            year,
            month,
            day
        ).show()
    }
}
