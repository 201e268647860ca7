/*
 * Creates a TrackingLicenseViewModel for Koin, resolving its single constructor dependency from
 * the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.TrackingLicenseViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TrackingLicenseViewModelDefinition {
    operator fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): TrackingLicenseViewModel {
        // get() infers the type from the constructor parameter, so that type must be registered in
        // Koin or creation throws.
        return TrackingLicenseViewModel(scope.get())
    }
}
