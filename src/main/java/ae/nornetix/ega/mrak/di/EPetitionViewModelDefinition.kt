/*
 * Koin definition for EPetitionViewModel that resolves its context and repository from the scope,
 * inferring each lookup type from the constructor.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.EPetitionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EPetitionViewModelDefinition: Function2<Scope, DefinitionParameters, EPetitionViewModel> = { scope, prams ->
    EPetitionViewModel(context = scope.get(), repository = scope.get())
}
