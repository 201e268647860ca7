/*
 * Creates CTCorporateSelectionViewModel from a Koin scope, resolving its single constructor
 * argument, named content, through scope.get() by its parameter type.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.common.CTCorporateSelectionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CTCorporateSelectionViewModelDefinition:Function2<Scope, DefinitionParameters, CTCorporateSelectionViewModel> = {
    scope, prams ->CTCorporateSelectionViewModel(content = scope.get())
}
