/*
 * Creates a TarrishForwardRepository for Koin, passing it the TarrishMobileFirstAPIController
 * resolved from the scope. A new repository results from each invoke.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.tarrish.TarrishForwardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishForwardRepositoryFactory : Function2<Scope, DefinitionParameters, TarrishForwardRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): TarrishForwardRepository {
        // This uses the same controller type as the PDF annotation, history and notification
        // factories.
        val controller = scope.get<TarrishMobileFirstAPIController>()
        return TarrishForwardRepository(
            controller,
        )
    }
}
