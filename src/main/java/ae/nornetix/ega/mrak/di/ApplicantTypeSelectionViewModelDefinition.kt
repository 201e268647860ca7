/*
 * Registers with Koin how to build an ApplicantTypeSelectionViewModel, taking its only dependency,
 * the Context, from the scope that resolves the definition.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ApplicantTypeSelectionViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApplicantTypeSelectionViewModelDefinition : Function2<Scope, DefinitionParameters, ApplicantTypeSelectionViewModel> {
    override fun invoke(scope: Scope, p: DefinitionParameters): ApplicantTypeSelectionViewModel {
        // Looked up in the resolving scope, so a Context definition must be reachable from there.
        val context = scope.get<Context>()

        return ApplicantTypeSelectionViewModel(context)
    }
}
