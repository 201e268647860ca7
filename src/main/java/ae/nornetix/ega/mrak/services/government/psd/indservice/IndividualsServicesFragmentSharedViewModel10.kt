package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.common.SelectionViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Same lookup as SharedViewModel8; with the same owner and qualifier both return one
 * SelectionViewModel.
 */
@Suppress("UNCHECKED_CAST")
class IndividualsServicesFragmentSharedViewModel10(private val sharedViewModel:Fragment,
                                                          private val qualifier:Qualifier?,
                                                          private val from:()-> ViewModelStoreOwner,
                                                          private val parameters:(() -> DefinitionParameters)?
):()->ViewModel{
    /**
     * Only the class is fixed; qualifier and parameters are forwarded as given.
     */
    override fun invoke()=sharedViewModel.getSharedViewModel(SelectionViewModel::class,qualifier,from,parameters)
}
