/*
 * Koin definition for UAEPASSSignatureConfirmationViewModel, whose only dependency is a Context
 * resolved from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.common.UAEPASSSignatureConfirmationViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UAEPASSSignatureConfirmationViewModelDefinition : Function2<Scope, DefinitionParameters, UAEPASSSignatureConfirmationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UAEPASSSignatureConfirmationViewModel {
        // No repository is involved here, and definition parameters are ignored.
        return UAEPASSSignatureConfirmationViewModel(
            scope.get<Context>()
        )
    }
}
