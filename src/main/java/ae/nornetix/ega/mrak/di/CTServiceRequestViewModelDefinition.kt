/*
 * Builds a CTServiceRequestViewModel for Koin from a Context and a CourtsRepository, both looked
 * up in the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CTServiceRequestViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CTServiceRequestViewModelDefinition : Function2<Scope, DefinitionParameters, CTServiceRequestViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CTServiceRequestViewModel {
        // Arguments are positional, so the Context comes first and the repository second, as the
        // constructor expects; parameters are unused.
        return CTServiceRequestViewModel(
            scope.get<Context>(),
            scope.get<CourtsRepository>()
        )
    }
}
