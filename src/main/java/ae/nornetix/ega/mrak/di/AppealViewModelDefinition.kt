/*
 * Koin factory for AppealViewModel; each call fetches context and repository from the scope, so
 * both must be registered beforehand.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.individualservices.AppealViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AppealViewModelDefinition: Function2<Scope, DefinitionParameters, AppealViewModel> = { scope, prams ->
    AppealViewModel(context = scope.get(), repository = scope.get())
}
