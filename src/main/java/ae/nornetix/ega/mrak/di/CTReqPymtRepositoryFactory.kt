/*
 * Creates a CTReqPymtRepository for Koin from the scope's MobileFirstAPIController.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CTReqPymtRepositoryFactory : Function2<Scope, DefinitionParameters, CTReqPymtRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): CTReqPymtRepository {
        // This resolves the general MobileFirstAPIController, not CTMobileFirstAPIController, so
        // the repository uses the same controller type as the non-CT repositories.
        val controller =
            scope.get<MobileFirstAPIController>()
        return CTReqPymtRepository(controller)
    }
}
