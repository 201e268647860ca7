/*
 * Builds a WeatherRepository for Koin, wiring in the scope's MobileFirstAPIController.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.weather.WeatherRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WeatherRepositoryDefinition : Function2<Scope, DefinitionParameters, WeatherRepository> {
    /**
     * A fresh repository per call; Koin throws if the controller is unregistered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = WeatherRepository(scope.get<MobileFirstAPIController>())
}
