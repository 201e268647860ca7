/*
 * Koin definition object that wires a PSDRepository from the scope into a PSDCasesViewModel.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.psd.PSDCasesViewModel
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PSDCasesViewModelDefinition : Function2<Scope, DefinitionParameters, PSDCasesViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PSDCasesViewModel {
        // Resolution happens at call time; a missing PSDRepository binding makes this get throw
        // instead of returning.
        return PSDCasesViewModel(scope.get<PSDRepository>())
    }
}
