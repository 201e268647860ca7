/*
 * Builds a HomeRepository for Koin from the MobileFirstAPIController in the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.home.HomeRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRepositoryDefinition : Function2<Scope, DefinitionParameters, HomeRepository> {
    /**
     * Each call yields a fresh repository; resolution fails if the controller is unregistered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = HomeRepository(scope.get<MobileFirstAPIController>())
}
