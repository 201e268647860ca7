/*
 * Builds a TarrishNotificationRepository for Koin from the TarrishMobileFirstAPIController
 * resolved in the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 with Scope as the first argument matches the shape of a Koin definition
 * lambda, so this object can be passed where a definition is expected.
 */
internal object TarrishNotificationRepositoryFactory :
    Function2<Scope, DefinitionParameters, TarrishNotificationRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): TarrishNotificationRepository {
        val controller =
            scope.get<TarrishMobileFirstAPIController>()
        return TarrishNotificationRepository(controller)
    }
}
