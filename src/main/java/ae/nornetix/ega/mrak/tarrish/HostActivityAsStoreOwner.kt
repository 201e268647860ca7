package ae.nornetix.ega.mrak.tarrish

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the hosting activity as the owner of the shared view model store.
class HostActivityAsStoreOwner(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    /**
     * This cast assumes the fragment is attached. While it is detached, activity is null and the
     * cast throws.
     */
    override fun invoke(): ViewModelStoreOwner {
        // Fragments of the same activity therefore resolve to one shared store.
        return fragment.activity as ViewModelStoreOwner
    }

}
