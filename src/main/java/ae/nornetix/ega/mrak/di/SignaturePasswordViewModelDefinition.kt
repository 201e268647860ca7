/*
 * Builds a SignaturePasswordViewModel for Koin from a Context and a SignaturePasswordRepository,
 * both obtained from the supplied scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignaturePasswordViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignaturePasswordViewModelDefinition : Function2<Scope, DefinitionParameters, SignaturePasswordViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignaturePasswordViewModel {
        // Arguments are positional, Context first and then the repository; nothing from the
        // parameters reaches the view model.
        return SignaturePasswordViewModel(
            scope.get<Context>(),
            scope.get<SignaturePasswordRepository>()
        )
    }
}
