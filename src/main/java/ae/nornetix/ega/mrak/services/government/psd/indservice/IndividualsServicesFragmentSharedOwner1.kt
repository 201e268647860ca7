package ae.nornetix.ega.mrak.services.government.psd.indservice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Casts the host activity, so this fails with an exception if the fragment is not attached and
 * activity is null.
 */
@Suppress("UNCHECKED_CAST")
class IndividualsServicesFragmentSharedOwner1(private val sharedViewModel:Fragment):()->ViewModelStoreOwner{
    /**
     * The activity is the store owner so view models requested through it are shared by every
     * fragment in that activity.
     */
    override fun invoke()=sharedViewModel.activity as ViewModelStoreOwner
}
