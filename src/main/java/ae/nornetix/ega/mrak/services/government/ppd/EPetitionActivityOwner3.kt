package ae.nornetix.ega.mrak.services.government.ppd

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Same activity owner as the other owner classes; the cast fails when the fragment has no
 * activity.
 */
internal class EPetitionActivityOwner3(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    override fun invoke() = fragment.activity as ViewModelStoreOwner
}
