/*
 * Constructs PSDAddressViewModel positionally with one dependency, looked up in the Koin scope by
 * the type its first constructor parameter declares.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PSDAddressViewModelDefinition:Function2<Scope, DefinitionParameters, PSDAddressViewModel> = {
        scope, prams ->PSDAddressViewModel(scope.get())
}
