/*
 * Resolves a UAEPASSSignatureConfirmationViewModel through Koin's getSharedViewModel when invoked.
 * The instance lives in the store owner that the from function returns, not in the fragment's own
 * store. When from is a HostActivityAsStoreOwner, that store is the hosting activity's, so
 * fragments of one activity get the same view model.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedSignatureConfirmationViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(
            UAEPASSSignatureConfirmationViewModel::class,
            qualifier,
            from,
            parameters
        )
    }

}
