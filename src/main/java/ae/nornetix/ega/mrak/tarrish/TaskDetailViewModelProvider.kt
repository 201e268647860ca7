/*
 * Resolves a TaskDetailViewModel through Koin's getViewModel when invoked, for the given lifecycle
 * owner. The optional qualifier and parameter definition go through unchanged.
 */
package ae.nornetix.ega.mrak.tarrish

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TaskDetailViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(
            TaskDetailViewModel::class,
            qualifier,
            parameters
        )
    }

}
