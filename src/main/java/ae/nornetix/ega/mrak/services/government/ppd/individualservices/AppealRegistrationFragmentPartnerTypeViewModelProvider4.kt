package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [PartnerTypeSelectionViewModel] shared through the hosting activity.
 */
class AppealRegistrationFragmentPartnerTypeViewModelProvider4(
    private val fragment: Fragment,
    private val qualifier: Qualifier,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: () -> DefinitionParameters
) : () -> ViewModel {
    /**
     * The activity-scoped store makes this PartnerTypeSelectionViewModel the same instance other
     * fragments of the activity obtain, so a selection made there is read here.
     */
    override fun invoke() =
        fragment.getSharedViewModel<PartnerTypeSelectionViewModel>(qualifier, from, parameters)
}
