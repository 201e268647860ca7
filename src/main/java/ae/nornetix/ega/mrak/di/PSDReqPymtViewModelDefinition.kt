/*
 * Builds a PSDReqPymtViewModel for Koin, pulling its only dependency, the PSDReqPymtRepository,
 * from the supplied scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtRepository
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDReqPymtViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PSDReqPymtViewModelDefinition : Function2<Scope, DefinitionParameters, PSDReqPymtViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PSDReqPymtViewModel {
        // Each invocation yields a distinct view model; the repository instance is whatever the
        // scope's own binding for that type provides.
        return PSDReqPymtViewModel(scope.get<PSDReqPymtRepository>())
    }
}
