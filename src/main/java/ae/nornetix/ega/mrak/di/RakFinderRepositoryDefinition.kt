/*
 * Builds a RakFinderRepository for Koin from the MobileFirstAPIController in the requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.rakfinder.RakFinderRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RakFinderRepositoryDefinition : Function2<Scope, DefinitionParameters, RakFinderRepository> {
    /**
     * Every call makes a new repository; the controller lookup fails without a registered
     * definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RakFinderRepository(scope.get<MobileFirstAPIController>())
}
