/*
 * Builds a DEDCaseDetailViewModel by resolving a Context and a DEDCaseDetailRepository from the
 * given Koin scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DEDCaseDetailViewModelDefinition : Function2<Scope, DefinitionParameters, DEDCaseDetailViewModel> {
    /**
     * Returns a new view model on every call and never reads the passed parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DEDCaseDetailViewModel = DEDCaseDetailViewModel(scope.get<Context>(), scope.get<DEDCaseDetailRepository>())
}
