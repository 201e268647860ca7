/*
 * Wraps Koin's getSharedViewModel in a Function0, so a CTFollowUpRequestViewModel can be fetched
 * lazily with a stored qualifier, owner supplier and parameters. The from lambda decides which
 * store scopes the view model, for example the activity through
 * CaseRequestDetailsFragmentViewModelOwner.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CaseRequestDetailsFragmentViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val from: () -> ViewModelStoreOwner,
    val parameters: ParametersDefinition?,
) : Function0<CTFollowUpRequestViewModel> {
    override fun invoke(): CTFollowUpRequestViewModel {
        return fragment.getSharedViewModel<CTFollowUpRequestViewModel>(
            qualifier = qualifier,
            from = from,
            parameters = parameters
        )
    }
}
