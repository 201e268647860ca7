/*
 * Creates a TradeNameAvailabilityViewModel whose single dependency, a DEDRepository, is resolved
 * from the supplied Koin scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.TradeNameAvailabilityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TradeNameAvailabilityViewModelDefinition : Function2<Scope, DefinitionParameters, TradeNameAvailabilityViewModel> {
    /**
     * Every invocation returns a newly constructed view model, and the definition parameters are
     * not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TradeNameAvailabilityViewModel = TradeNameAvailabilityViewModel(scope.get<DEDRepository>())
}
