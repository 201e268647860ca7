package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityStoreOwnerProvider3(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * Requires an attached fragment; with no activity the cast to ViewModelStoreOwner fails.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
