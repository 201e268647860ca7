/*
 * Koin definition that creates a PdfAnnotationViewModel around the PdfAnnotationRepository found
 * in the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.PdfAnnotationRepository
import ae.nornetix.ega.mrak.tarrish.PdfAnnotationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PdfAnnotationViewModelDefinition : Function2<Scope, DefinitionParameters, PdfAnnotationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PdfAnnotationViewModel {
        // Being a stateless object, this one instance can serve every resolution; get throws when
        // the repository is unbound.
        return PdfAnnotationViewModel(scope.get<PdfAnnotationRepository>())
    }
}
