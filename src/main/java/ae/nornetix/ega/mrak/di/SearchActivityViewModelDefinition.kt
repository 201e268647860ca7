/*
 * Supplies a SearchActivityViewModel by pulling a DEDRepository out of the Koin scope it is
 * handed.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.SearchActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchActivityViewModelDefinition : Function2<Scope, DefinitionParameters, SearchActivityViewModel> {
    /**
     * Every invocation constructs a new view model, and the definition parameters are ignored
     * here.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SearchActivityViewModel = SearchActivityViewModel(scope.get<DEDRepository>())
}
