package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the summary screen on the back stack; assumes the button's context is an
 * AppCompatActivity.
 */
internal class ApplyButtonClickListener(private val button: SubmitButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentUtil.replaceFragment(
            button.context as AppCompatActivity,
            EPetitionSummaryFragment.newInstance(),
            true,
            null,
            EPetitionSummaryFragment.TAG)
    }

}
