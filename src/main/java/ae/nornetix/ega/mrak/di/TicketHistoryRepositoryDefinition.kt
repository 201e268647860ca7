/*
 * Builds a TicketHistoryRepository for Koin from the DQMobileFirstAPIController that the
 * requesting scope resolves.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.history.TicketHistoryRepository
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TicketHistoryRepositoryDefinition : Function2<Scope, DefinitionParameters, TicketHistoryRepository> {
    /**
     * It depends on the queuing controller; each call constructs a separate repository instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = TicketHistoryRepository(scope.get<DQMobileFirstAPIController>())
}
