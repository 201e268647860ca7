/*
 * Builds a PostponeAppointmentRepository for Koin, giving it the DQMobileFirstAPIController from
 * the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.digitalqueuing.PostponeAppointmentRepository
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostponeAppointmentRepositoryDefinition : Function2<Scope, DefinitionParameters, PostponeAppointmentRepository> {
    /**
     * A fresh repository per call; Koin throws if the queuing controller has no definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = PostponeAppointmentRepository(scope.get<DQMobileFirstAPIController>())
}
