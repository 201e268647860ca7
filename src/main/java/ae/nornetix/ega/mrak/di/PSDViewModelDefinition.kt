/*
 * Builds PSDViewModel from a Koin scope, passing one positionally resolved dependency whose type
 * comes from the constructor.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.psd.PSDViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PSDViewModelDefinition:Function2<Scope, DefinitionParameters, PSDViewModel> = {
        scope, prams ->PSDViewModel(scope.get())
}
