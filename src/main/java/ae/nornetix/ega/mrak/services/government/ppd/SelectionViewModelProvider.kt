package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the shared SelectionViewModelNew through Koin, keyed to the owner that from returns, so
 * selections survive moving between fragments.
 */
internal class  SelectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : Function0<SelectionViewModelNew> {
    override fun invoke(): SelectionViewModelNew {
        return fragment.getSharedViewModel(
            qualifier,
            from,
            parameters
        )
    }
}
