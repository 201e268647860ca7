/*
 * Koin definition that constructs CTDeptViewModel, pulling context and repository from the scope;
 * resolution fails if either type lacks a binding.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CTDeptViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CTDeptViewModelDefinition:Function2<Scope, DefinitionParameters, CTDeptViewModel> = { scope, prams ->
    CTDeptViewModel(context = scope.get(), repository = scope.get())
}
