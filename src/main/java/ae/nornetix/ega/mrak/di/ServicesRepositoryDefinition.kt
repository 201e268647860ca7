/*
 * Builds a ServicesRepository for Koin, handing it the MobileFirstAPIController resolved from the
 * requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.ServicesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServicesRepositoryDefinition : Function2<Scope, DefinitionParameters, ServicesRepository> {
    /**
     * Each invocation returns a new repository wrapping that controller.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ServicesRepository(scope.get<MobileFirstAPIController>())
}
