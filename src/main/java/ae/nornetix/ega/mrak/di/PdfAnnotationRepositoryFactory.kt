/*
 * Creates a PdfAnnotationRepository for Koin from the TarrishMobileFirstAPIController in the
 * scope. The Tarrish forward, history and notification factories resolve the same controller type.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PdfAnnotationRepositoryFactory : Function2<Scope, DefinitionParameters, PdfAnnotationRepository> {
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters,
    ): PdfAnnotationRepository {
        // The controller is resolved by type with no qualifier.
        val controller =
            scope.get<TarrishMobileFirstAPIController>()
        return PdfAnnotationRepository(controller)
    }
}
