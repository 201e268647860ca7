/*
 * Creates a NewTaskViewModel for Koin, resolving its two constructor dependencies from the calling
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.NewTaskViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewTaskViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): NewTaskViewModel {
        // The first get() fills the first constructor parameter and the second fills the second,
        // each by inferred type, and Koin throws on a missing definition.
        return NewTaskViewModel(
            scope.get(),
            scope.get()
        )
    }
}
