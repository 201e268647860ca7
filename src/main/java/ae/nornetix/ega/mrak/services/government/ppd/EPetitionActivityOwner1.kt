package ae.nornetix.ega.mrak.services.government.ppd

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the host activity as the owner, so the view model is shared by every fragment in that
 * activity; the cast throws if the fragment is detached.
 */
internal class EPetitionActivityOwner1(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    override fun invoke() = fragment.activity as ViewModelStoreOwner
}
