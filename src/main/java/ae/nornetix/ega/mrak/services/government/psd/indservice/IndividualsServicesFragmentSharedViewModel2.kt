package ae.nornetix.ega.mrak.services.government.psd.indservice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Supplies the IndividualsServicesViewModel from the store returned by from, so fragments using
 * the same owner get one instance.
 */
@Suppress("UNCHECKED_CAST")
class IndividualsServicesFragmentSharedViewModel2(private val sharedViewModel:Fragment,
                                                          private val qualifier:Qualifier?,
                                                          private val from:()-> ViewModelStoreOwner,
                                                          private val parameters:(() -> DefinitionParameters)?
):()->ViewModel{
    /**
     * Only the view model class is fixed here; qualifier and parameters are passed through
     * unchanged.
     */
    override fun invoke()=sharedViewModel.getSharedViewModel(IndividualsServicesViewModel::class,qualifier,from,parameters)
}
