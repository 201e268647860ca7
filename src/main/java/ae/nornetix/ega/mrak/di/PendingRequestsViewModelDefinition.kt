/*
 * Builds a PendingRequestsViewModel for Koin from a Context and a PendingRequestsRepository, each
 * resolved through the given scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsRepository
import ae.nornetix.ega.mrak.services.government.coudept.PendingRequestsViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PendingRequestsViewModelDefinition : Function2<Scope, DefinitionParameters, PendingRequestsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PendingRequestsViewModel {
        // The Context is resolved first and the repository second, matching the constructor's
        // argument order; parameters are not read.
        return PendingRequestsViewModel(
            scope.get<Context>(),
            scope.get<PendingRequestsRepository>()
        )
    }
}
