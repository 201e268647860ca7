/*
 * Creates a DriverEnquiryViewModel for Koin, resolving its two constructor dependencies from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DriverEnquiryViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DriverEnquiryViewModel {
        // The two get() calls infer their types from the constructor parameters in order and throw
        // if either is unregistered.
        return DriverEnquiryViewModel(scope.get(), scope.get())
    }
}
