/*
 * Koin factory for PPDMyCasesViewModel, which needs only a repository, resolved from the scope by
 * the constructor's parameter type.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ppd.PPDMyCasesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PPDMyCasesViewModelDefinition:Function2<Scope, DefinitionParameters, PPDMyCasesViewModel> = { scope, prams ->
    PPDMyCasesViewModel(repository = scope.get())
}
