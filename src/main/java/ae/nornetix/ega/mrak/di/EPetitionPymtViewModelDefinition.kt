/*
 * Builds EPetitionPymtViewModel for Koin, taking context and repository from the scope; the two
 * lookups run in argument order, context first.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.EPetitionPymtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EPetitionPymtViewModelDefinition: Function2<Scope, DefinitionParameters, EPetitionPymtViewModel> =
    { scope, prams -> EPetitionPymtViewModel(context = scope.get(), repository = scope.get()) }
