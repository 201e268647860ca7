package ae.nornetix.ega.mrak.services.government.psd.indservice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Casts the host activity, so this fails with an exception if the fragment is not attached and
 * activity is null.
 */
@Suppress("UNCHECKED_CAST")
class IndividualsServicesFragmentSharedOwner7(private val sharedViewModel:Fragment):()->ViewModelStoreOwner{
    /**
     * Scopes the view model to the activity instead of to this fragment.
     */
    override fun invoke()=sharedViewModel.activity as ViewModelStoreOwner
}
