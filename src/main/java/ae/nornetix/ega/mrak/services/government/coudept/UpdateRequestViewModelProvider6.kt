package ae.nornetix.ega.mrak.services.government.coudept

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class UpdateRequestViewModelProvider6(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Shares one UpdateRequestViewModel per owner and qualifier, letting sibling fragments read
     * and write the same request state.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(UpdateRequestViewModel::class, qualifier, from, parameters)
}
