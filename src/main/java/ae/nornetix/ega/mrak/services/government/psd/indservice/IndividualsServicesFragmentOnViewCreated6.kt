package ae.nornetix.ega.mrak.services.government.psd.indservice

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

internal class IndividualsServicesFragmentOnViewCreated6(val fragment:IndividualsServicesFragment) : View.OnClickListener{

    /**
     * Uses the device's current date and time zone.
     */
    override fun onClick(p0: View?) {
        val c = Calendar.getInstance()

        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        // The picker opens 21 years before today
        val datepickerDialog = DatePickerDialog(fragment.mContext,
            IndividualsServicesFragmentOnViewCreated6DatePicker(this), year-21, month, day)
        // Month is zero-based as Calendar returns it, which the dialog also expects.
        datepickerDialog.show()
    }

}
