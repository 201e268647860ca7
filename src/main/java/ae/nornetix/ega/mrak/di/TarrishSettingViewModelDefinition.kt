/*
 * Koin definition that wraps the scope's TarrishSettingRepository in a newly constructed
 * TarrishSettingViewModel.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TarrishSettingRepository
import ae.nornetix.ega.mrak.tarrish.TarrishSettingViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishSettingViewModelDefinition : Function2<Scope, DefinitionParameters, TarrishSettingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TarrishSettingViewModel {
        // The repository is resolved per invocation, so its binding must be reachable from this
        // scope whenever the view model is created.
        return TarrishSettingViewModel(scope.get<TarrishSettingRepository>())
    }
}
