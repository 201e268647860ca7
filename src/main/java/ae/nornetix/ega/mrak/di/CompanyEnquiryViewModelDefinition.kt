/*
 * Creates a CompanyEnquiryViewModel for Koin, taking both of its constructor dependencies from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.rakta.CompanyEnquiryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CompanyEnquiryViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CompanyEnquiryViewModel {
        // Each get() resolves by the inferred parameter type and fails at creation time when that
        // type is unregistered.
        return CompanyEnquiryViewModel(scope.get(), scope.get())
    }
}
