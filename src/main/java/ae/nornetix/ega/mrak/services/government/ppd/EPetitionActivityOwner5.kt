package ae.nornetix.ega.mrak.services.government.ppd

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the host activity as the view model owner; the cast throws before attach or after
 * detach.
 */
internal class EPetitionActivityOwner5(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
    override fun invoke() = fragment.activity as ViewModelStoreOwner
}
