/*
 * Supplies Koin with a PymtDetailViewModel, constructed from the PymtDetailRepository resolved
 * through the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.common.PymtDetailRepository
import ae.nornetix.ega.mrak.services.common.PymtDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PymtDetailViewModelDefinition : Function2<Scope, DefinitionParameters, PymtDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PymtDetailViewModel {
        // A fresh view model is returned on each call, while the repository's lifetime depends on
        // how that repository is registered.
        return PymtDetailViewModel(scope.get<PymtDetailRepository>())
    }
}
