/*
 * Creates a FineEnquiryViewModel for Koin, resolving both of its constructor dependencies from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.rakta.FineEnquiryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FineEnquiryViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FineEnquiryViewModel {
        // Each get() is typed by its constructor position, and a missing definition makes Koin
        // throw during creation.
        return FineEnquiryViewModel(scope.get(), scope.get())
    }
}
