/*
 * Supplies a TarrishHistoryRepository to Koin, built on the TarrishMobileFirstAPIController taken
 * from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishHistoryRepositoryFactory : Function2<Scope, DefinitionParameters, TarrishHistoryRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): TarrishHistoryRepository {
        // Koin throws if no TarrishMobileFirstAPIController is registered, so the repository is
        // never created without one.
        val controller =
            scope.get<TarrishMobileFirstAPIController>()
        return TarrishHistoryRepository(controller)
    }
}
