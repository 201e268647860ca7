/*
 * Produces a DEDMyPaymentsRepository for Koin, passing it the DEDMobileFirstAPIController resolved
 * from the scope. Each invoke yields a new repository.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DEDMyPaymentsRepositoryFactory : Function2<Scope, DefinitionParameters, DEDMyPaymentsRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): DEDMyPaymentsRepository {
        // This is the same controller type that DEDCasesRepositoryFactory resolves.
        val controller = scope.get<DEDMobileFirstAPIController>()
        return DEDMyPaymentsRepository(controller)
    }
}
