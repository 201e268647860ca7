package ae.nornetix.ega.mrak.services.government.ppd

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the shared EPetitionViewModel through Koin, scoped to whatever owner the from function
 * returns.
 */
internal class EPetitionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : Function0<EPetitionViewModel> {
    override fun invoke(): EPetitionViewModel {
        // Looks the view model up in the owner's store, so repeated calls hand back the same
        // instance while that owner lives.
        return fragment.getSharedViewModel(
            qualifier,
            from,
            parameters
        )
    }
}
