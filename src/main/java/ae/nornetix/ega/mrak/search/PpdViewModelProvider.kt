package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.services.government.ppd.PPDViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the PPD view model through Koin, scoped to the given owner, so it is created
 * only when invoked.
 */
class PpdViewModelProvider(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(PPDViewModel::class, qualifier, function)
    }

}
