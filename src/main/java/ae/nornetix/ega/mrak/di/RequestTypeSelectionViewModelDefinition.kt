/*
 * Registers with Koin how to build a RequestTypeSelectionViewModel, whose only dependency, the
 * Context, is taken from the scope that resolves the definition.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestTypeSelectionViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestTypeSelectionViewModelDefinition : Function2<Scope, DefinitionParameters, RequestTypeSelectionViewModel> {
    override fun invoke(scope: Scope, p: DefinitionParameters): RequestTypeSelectionViewModel {
        // Looked up in the resolving scope, so a Context definition must be reachable from there.
        val context = scope.get<Context>()

        return RequestTypeSelectionViewModel(context)
    }
}
