/*
 * Shows the court cases screen from its parent class, changing only the tvText message to the
 * cases prompt for signed-in users.
 */
package ae.nornetix.ega.mrak.mycases.courts

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.CourtsCasesNonDeptFragment

import android.os.Bundle
import android.view.View

class CourtsCasesHomeFragment : CourtsCasesNonDeptFragment() {

    companion object {
        val TAG: String = CourtsCasesHomeFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the text when the layout has no tvText view.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.setText(getString(R.string.cases_for_signed_in_users))

    }

}
