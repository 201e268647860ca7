/*
 * Creates a TaskFollowUpDetailViewModel for Koin, resolving its two constructor dependencies from
 * the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskFollowUpDetailViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): TaskFollowUpDetailViewModel {
        // Each get() takes its type from the constructor slot it fills, so both types must be
        // registered in Koin or creation throws.
        return TaskFollowUpDetailViewModel(
            scope.get(),
            scope.get()
        )
    }
}
