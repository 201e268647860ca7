/*
 * Builds a GalleryRepository for Koin, handing it the scope's MobileFirstAPIController.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.aboutrak.GalleryRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GalleryRepositoryDefinition : Function2<Scope, DefinitionParameters, GalleryRepository> {
    /**
     * A new repository is created on each invocation, with its controller fetched from Koin.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GalleryRepository(scope.get<MobileFirstAPIController>())
}
