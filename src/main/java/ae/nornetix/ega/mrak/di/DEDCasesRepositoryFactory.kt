/*
 * A Koin definition that creates a DEDCasesRepository backed by the DEDMobileFirstAPIController
 * found in the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ded.DEDCasesRepository
import ae.nornetix.ega.mrak.network.DEDMobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DEDCasesRepositoryFactory : Function2<Scope, DefinitionParameters, DEDCasesRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): DEDCasesRepository {
        // The lookup is by type only, with no qualifier, so the unqualified
        // DEDMobileFirstAPIController definition is the one used.
        val controller =
            scope.get<DEDMobileFirstAPIController>()
        return DEDCasesRepository(controller)
    }
}
