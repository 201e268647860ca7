/*
 * Koin definition for SignInViewModel; resolves context and repository from the scope, so both
 * must be bound there beforehand.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.signin.raklogin.SignInViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SignInViewModelDefinition: Function2<Scope, DefinitionParameters, SignInViewModel> = { scope, prams ->
    SignInViewModel(context = scope.get(), repository = scope.get())
}
