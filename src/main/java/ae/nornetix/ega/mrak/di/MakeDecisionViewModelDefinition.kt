/*
 * Builds a MakeDecisionViewModel for Koin by resolving a Context and a MakeDecisionRepository from
 * the supplied scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionRepository
import ae.nornetix.ega.mrak.services.government.coudept.MakeDecisionViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MakeDecisionViewModelDefinition : Function2<Scope, DefinitionParameters, MakeDecisionViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MakeDecisionViewModel {
        // Both lookups must succeed before construction. Their order follows the constructor's
        // argument order, and parameters play no part.
        return MakeDecisionViewModel(
            scope.get<Context>(),
            scope.get<MakeDecisionRepository>()
        )
    }
}
