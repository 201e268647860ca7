/*
 * Reuses the PSDCasesNonDeptFragment screen as it is, except that the header shows the
 * cases_for_signed_in_users text.
 */
package ae.nornetix.ega.mrak.mycases.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.PSDCasesNonDeptFragment

import android.os.Bundle
import android.view.View

class PSDCasesHomeFragment : PSDCasesNonDeptFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super so it replaces the base text, and skipped if the layout has no tvText.
        this.view!!.findViewById<CustomTextView>(R.id.tvText)?.let {
            it.text = getString(R.string.cases_for_signed_in_users)
        }
    }

    companion object {
        val TAG = PSDCasesHomeFragment::class.java.simpleName
    }
}
