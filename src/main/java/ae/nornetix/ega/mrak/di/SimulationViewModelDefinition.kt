/*
 * Produces a SimulationViewModel from a DEDRepository resolved out of the given Koin scope,
 * needing no Context.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.SimulationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SimulationViewModelDefinition : Function2<Scope, DefinitionParameters, SimulationViewModel> {
    /**
     * A new instance is built per call, and the parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SimulationViewModel = SimulationViewModel(scope.get<DEDRepository>())
}
