/*
 * Builds a DEDCaseDetailRepository for Koin from a MobileFirstAPIController taken from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DEDCaseDetailRepositoryFactory : Function2<Scope, DefinitionParameters, DEDCaseDetailRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): DEDCaseDetailRepository {
        // Unlike DEDCasesRepositoryFactory and DEDMyPaymentsRepositoryFactory, this resolves
        // MobileFirstAPIController rather than DEDMobileFirstAPIController.
        val controller =
            scope.get<MobileFirstAPIController>()
        return DEDCaseDetailRepository(controller)
    }
}
