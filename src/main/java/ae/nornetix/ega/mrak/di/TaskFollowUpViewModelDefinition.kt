/*
 * Creates a TaskFollowUpViewModel for Koin, resolving both of its constructor dependencies from
 * the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.TaskFollowUpViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskFollowUpViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): TaskFollowUpViewModel {
        // The two get() calls resolve by the types of the first and second constructor parameters,
        // and Koin throws if either is missing.
        return TaskFollowUpViewModel(
            scope.get(),
            scope.get()
        )
    }
}
