/*
 * Creates a PPDViewModel for Koin, resolving both constructor dependencies from the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PPDViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PPDViewModel {
        // Each get() infers its type from the constructor parameter, and Koin throws when that
        // type has no definition.
        return PPDViewModel(scope.get(), scope.get())
    }
}
