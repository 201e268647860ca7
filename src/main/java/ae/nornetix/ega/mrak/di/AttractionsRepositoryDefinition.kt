/*
 * Builds an AttractionsRepository for Koin, passing in the MobileFirstAPIController that the
 * requesting scope resolves.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.attractions.AttractionsRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AttractionsRepositoryDefinition : Function2<Scope, DefinitionParameters, AttractionsRepository> {
    /**
     * Every call constructs a fresh repository; the controller lookup goes through Koin.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AttractionsRepository(scope.get<MobileFirstAPIController>())
}
