/*
 * Koin definition producing a TarrishHistoryViewModel backed by the TarrishHistoryRepository
 * resolved from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TarrishHistoryRepository
import ae.nornetix.ega.mrak.tarrish.TarrishHistoryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishHistoryViewModelDefinition : Function2<Scope, DefinitionParameters, TarrishHistoryViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TarrishHistoryViewModel {
        // Every call builds a new view model; resolution throws when no TarrishHistoryRepository
        // definition is visible to this scope.
        return TarrishHistoryViewModel(scope.get<TarrishHistoryRepository>())
    }
}
