/*
 * Koin factory function that turns the scope's CusDeptRepository into a new CUSDEPTViewModel.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.cusdept.CUSDEPTViewModel
import ae.nornetix.ega.mrak.services.government.cusdept.CusDeptRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CUSDEPTViewModelDefinition : Function2<Scope, DefinitionParameters, CUSDEPTViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CUSDEPTViewModel {
        // The repository is looked up on each invocation, so its binding must exist in this scope
        // or a linked one.
        return CUSDEPTViewModel(scope.get<CusDeptRepository>())
    }
}
