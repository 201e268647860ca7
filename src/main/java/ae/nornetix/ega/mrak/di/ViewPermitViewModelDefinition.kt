/*
 * Builds a ViewPermitViewModel for Koin using an EPDARepository taken from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.services.government.epda.viewpermit.ViewPermitViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewPermitViewModelDefinition : Function2<Scope, DefinitionParameters, ViewPermitViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewPermitViewModel {
        // Definition parameters are not read, so the repository must be registered where this
        // scope can resolve it.
        return ViewPermitViewModel(
            scope.get<EPDARepository>()
        )
    }
}
