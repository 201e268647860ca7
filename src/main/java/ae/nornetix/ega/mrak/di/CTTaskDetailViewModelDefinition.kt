/*
 * Creates a CTTaskDetailViewModel for Koin, resolving both of its constructor dependencies from
 * the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CTTaskDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CTTaskDetailViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CTTaskDetailViewModel {
        // Each get() infers its type from the matching constructor parameter and throws if that
        // type is not registered.
        return CTTaskDetailViewModel(scope.get(), scope.get())
    }
}
