/*
 * Builds a SignMultipleDecisionsViewModel for Koin, resolving a Context and a
 * SignMultipleDecisionsRepository from the scope it is invoked with.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsRepository
import ae.nornetix.ega.mrak.services.government.coudept.SignMultipleDecisionsViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignMultipleDecisionsViewModelDefinition : Function2<Scope, DefinitionParameters, SignMultipleDecisionsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignMultipleDecisionsViewModel {
        // Both lookups must find registered definitions, and the DefinitionParameters argument is
        // never used.
        return SignMultipleDecisionsViewModel(
            scope.get<Context>(),
            scope.get<SignMultipleDecisionsRepository>()
        )
    }
}
