/*
 * Creates a TarrishForwardViewModel for Koin, handing it the TarrishForwardRepository obtained
 * from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TarrishForwardRepository
import ae.nornetix.ega.mrak.tarrish.TarrishForwardViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishForwardViewModelDefinition : Function2<Scope, DefinitionParameters, TarrishForwardViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TarrishForwardViewModel {
        // Lookup is deferred until invocation, so the repository only needs to be registered
        // before the view model is first requested.
        return TarrishForwardViewModel(scope.get<TarrishForwardRepository>())
    }
}
