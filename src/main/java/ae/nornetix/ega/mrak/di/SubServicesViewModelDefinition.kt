/*
 * Creates a SubServicesViewModel for Koin, resolving its single constructor dependency from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.psd.SubServicesViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SubServicesViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SubServicesViewModel {
        // The dependency type is inferred from the constructor parameter, and resolution fails if
        // Koin has no definition for it.
        return SubServicesViewModel(scope.get())
    }
}
