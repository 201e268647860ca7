/*
 * Builds an AppObjSupPymtViewModel for Koin, resolving both its context and repository from the
 * given scope by their declared parameter types.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AppObjSupPymtViewModelDefinition:Function2<Scope, DefinitionParameters, AppObjSupPymtViewModel> = {
        scope, prams ->
    AppObjSupPymtViewModel(context = scope.get(), repository = scope.get())
}
