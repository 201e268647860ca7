package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [AppealViewModel] shared through the hosting activity.
 */
class AppealRegistrationFragmentAppealViewModelProvider2(
    private val fragment: Fragment,
    private val qualifier: Qualifier,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: () -> DefinitionParameters
) : () -> ViewModel {
    /**
     * Scoping to the activity store means every fragment of that activity receives the same
     * AppealViewModel instance, so state written here is visible to sibling fragments.
     */
    override fun invoke() =
        fragment.getSharedViewModel<AppealViewModel>(qualifier, from, parameters)
}
