/*
 * Creates a DEDCasesViewModel from a Koin scope, resolving its Context and DEDCasesRepository
 * there.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ded.DEDCasesRepository
import ae.nornetix.ega.mrak.mycases.ded.DEDCasesViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DEDCasesViewModelDefinition : Function2<Scope, DefinitionParameters, DEDCasesViewModel> {
    /**
     * The parameters go unused, and a fresh view model is built on every invocation.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DEDCasesViewModel = DEDCasesViewModel(scope.get<Context>(), scope.get<DEDCasesRepository>())
}
