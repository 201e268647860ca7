/*
 * Builds an AppConfigurationRepository for Koin by resolving a MobileFirstAPIController from the
 * calling scope and passing it to the repository constructor.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.appconfig.AppConfigurationRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppConfigurationRepositoryFactory :
    Function2<Scope, DefinitionParameters, AppConfigurationRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): AppConfigurationRepository {
        // Koin's Scope.get throws if no MobileFirstAPIController definition can be reached from
        // this scope, so no repository is created.
        val controller =
            scope.get<MobileFirstAPIController>()
        return AppConfigurationRepository(controller)
    }
}
