/*
 * Builds a NewTicketRepository for Koin from the DQMobileFirstAPIController resolved in the
 * requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.digitalqueuing.NewTicketRepository
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewTicketRepositoryDefinition : Function2<Scope, DefinitionParameters, NewTicketRepository> {
    /**
     * It takes the queuing controller, not MobileFirstAPIController, matching its constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = NewTicketRepository(scope.get<DQMobileFirstAPIController>())
}
