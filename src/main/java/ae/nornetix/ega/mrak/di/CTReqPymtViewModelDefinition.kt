/*
 * Koin factory producing CTReqPymtViewModel; its one repository dependency is resolved from the
 * scope each time the lambda runs.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CTReqPymtViewModelDefinition: Function2<Scope, DefinitionParameters, CTReqPymtViewModel> = { scope, prams ->
    CTReqPymtViewModel(repository = scope.get())
}
