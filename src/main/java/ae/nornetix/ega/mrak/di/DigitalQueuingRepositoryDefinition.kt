/*
 * Builds a DigitalQueuingRepository for Koin from two controllers, DQMobileFirstAPIController and
 * ApiController, each resolved from the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingRepository
import ae.nornetix.ega.mrak.network.ApiController
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DigitalQueuingRepositoryDefinition : Function2<Scope, DefinitionParameters, DigitalQueuingRepository> {
    /**
     * Arguments must follow the constructor order: the queuing controller first, the general
     * ApiController second.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = DigitalQueuingRepository(scope.get<DQMobileFirstAPIController>(), scope.get<ApiController>())
}
