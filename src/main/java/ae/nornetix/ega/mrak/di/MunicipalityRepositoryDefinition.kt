/*
 * Builds a MunicipalityRepository for Koin, passing it the scope's MobileFirstAPIController.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.municipality.MunicipalityRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MunicipalityRepositoryDefinition : Function2<Scope, DefinitionParameters, MunicipalityRepository> {
    /**
     * Each invocation constructs a fresh repository around the controller Koin returns.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MunicipalityRepository(scope.get<MobileFirstAPIController>())
}
