/*
 * Creates an UpdateRequestViewModel for Koin, resolving its UpdateRequestRepository from the
 * scope. Unlike several other view models built here, it is given no Context.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestRepository
import ae.nornetix.ega.mrak.services.government.coudept.UpdateRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateRequestViewModelDefinition : Function2<Scope, DefinitionParameters, UpdateRequestViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateRequestViewModel {
        // Parameters are ignored, so the repository is the only input.
        return UpdateRequestViewModel(
            scope.get<UpdateRequestRepository>()
        )
    }
}
