package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityStoreOwnerProvider1(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    /**
     * Casts the host activity, so it must be called only while the fragment is attached; a
     * detached fragment yields null and the cast throws.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
