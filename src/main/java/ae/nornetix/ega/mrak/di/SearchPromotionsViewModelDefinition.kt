/*
 * Builds a SearchPromotionsViewModel by resolving a DEDRepository from the Koin scope passed in.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.SearchPromotionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchPromotionsViewModelDefinition : Function2<Scope, DefinitionParameters, SearchPromotionsViewModel> {
    /**
     * Each call yields a fresh view model, and the definition parameters are never consulted.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SearchPromotionsViewModel = SearchPromotionsViewModel(scope.get<DEDRepository>())
}
