package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.mycases.common.PPDCasesNonDeptFragment

import android.os.Bundle
import android.view.View

/**
 * PPD my cases home fragment class
 */
class PPDCasesHomeFragment : PPDCasesNonDeptFragment() {

    /**
     * Overridden method of [Fragment]
     *
     * @param view [View]
     * @param savedInstanceState [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base fragment inflates the layout first; the caption is set only after that, and the
        // safe call skips it if tvText is absent.
        super.onViewCreated(view, savedInstanceState)

        // Set cases for signed in people text
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
            getString(R.string.cases_for_signed_in_users)
    }

    companion object {
        val TAG: String = PPDCasesHomeFragment::class.java.simpleName
    }
}
