/*
 * Keeps its base fragment's case list screen and changes only the heading: after the base view
 * setup, the tvText label, if the layout has one, shows the cases-for-signed-in-users string.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.MunicipalityCasesNonDeptFragment

import android.os.Bundle
import android.view.View

open class MunicipalityCasesHomeFragment : MunicipalityCasesNonDeptFragment() {

    companion object {
        val TAG: String = MunicipalityCasesHomeFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.let {
            it.text = getString(R.string.cases_for_signed_in_users)
        }
    }
}
