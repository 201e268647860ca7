package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the owner of the shared view models.
 */
class AppealRegistrationFragmentActivityOwner7(private val fragment: Fragment) :
    () -> ViewModelStoreOwner {
    /**
     * Read on each call, so the owner is whatever activity hosts the fragment at that moment; a
     * null or non-owner activity makes the cast throw.
     */
    override fun invoke() = fragment.activity as ViewModelStoreOwner
}
