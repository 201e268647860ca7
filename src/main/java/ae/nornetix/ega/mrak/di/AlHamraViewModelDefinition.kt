/*
 * Creates an AlHamraViewModel whenever Koin invokes this definition, taking its repository from
 * the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraRepository
import ae.nornetix.ega.mrak.services.payment.ahv.AlHamraViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AlHamraViewModelDefinition : Function2<Scope, DefinitionParameters, AlHamraViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AlHamraViewModel {
        // Parameters are ignored, so the scope must be able to resolve an AlHamraRepository.
        return AlHamraViewModel(
            scope.get<AlHamraRepository>()
        )
    }
}
