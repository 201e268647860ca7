/*
 * Creates a VehicleEnquiryViewModel for Koin, resolving its two constructor dependencies from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.rakta.VehicleEnquiryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VehicleEnquiryViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): VehicleEnquiryViewModel {
        // Each get() is typed by the constructor parameter it fills, and Koin throws if either
        // type is unregistered.
        return VehicleEnquiryViewModel(scope.get(), scope.get())
    }
}
