/*
 * Builds a SchedulingViewModel from the DEDRepository that the given Koin scope resolves, without
 * any Context.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.SchedulingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SchedulingViewModelDefinition : Function2<Scope, DefinitionParameters, SchedulingViewModel> {
    /**
     * A fresh view model comes back from each call, and the parameters go unread.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SchedulingViewModel = SchedulingViewModel(scope.get<DEDRepository>())
}
