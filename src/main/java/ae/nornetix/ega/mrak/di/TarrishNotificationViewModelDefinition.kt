/*
 * Builds a TarrishNotificationViewModel for Koin by fetching its TarrishNotificationRepository
 * from the given scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.tarrish.TarrishNotificationRepository
import ae.nornetix.ega.mrak.tarrish.TarrishNotificationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishNotificationViewModelDefinition : Function2<Scope, DefinitionParameters, TarrishNotificationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TarrishNotificationViewModel {
        // The stateless object holds nothing between calls, and a missing repository binding
        // surfaces here as an exception from get.
        return TarrishNotificationViewModel(scope.get<TarrishNotificationRepository>())
    }
}
