/*
 * Resolves the TarrishViewModel from the sign-in package through Koin's getViewModel when invoked,
 * for the given lifecycle owner. The optional qualifier and parameter definition go through
 * unchanged.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TarrishViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(
            TarrishViewModel::class,
            qualifier,
            parameters
        )
    }

}
