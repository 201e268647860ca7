package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityStoreOwnerProvider5(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    /**
     * Valid only between attach and detach; otherwise activity is null and the cast throws.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
