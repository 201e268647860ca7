/*
 * Creates a CTTaskViewModel for Koin, resolving its two constructor dependencies from the calling
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CTTaskViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CTTaskViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CTTaskViewModel {
        // Each get() is typed by its constructor slot, so reordering parameters changes which
        // definitions are looked up.
        return CTTaskViewModel(scope.get(), scope.get())
    }
}
