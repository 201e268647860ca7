/*
 * Koin definition that builds an AppConfigurationViewModel from the AppConfigurationRepository
 * resolved out of the given scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.appconfig.AppConfigurationRepository
import ae.nornetix.ega.mrak.appconfig.AppConfigurationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppConfigurationViewModelDefinition : Function2<Scope, DefinitionParameters, AppConfigurationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppConfigurationViewModel {
        // Every call constructs a new view model; Koin's get throws if no repository definition is
        // registered.
        return AppConfigurationViewModel(scope.get<AppConfigurationRepository>())
    }
}
