package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the shared FavoritesViewModel through Koin for the owner given by from, so state is
 * shared with other fragments using that owner.
 */
internal class FavoritesViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : Function0<FavoritesViewModel> {
    override fun invoke(): FavoritesViewModel {
        return fragment.getSharedViewModel(
            qualifier,
            from,
            parameters
        )
    }
}
