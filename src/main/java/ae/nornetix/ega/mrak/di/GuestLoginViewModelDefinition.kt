/*
 * Gives Koin a factory function that builds a GuestLoginViewModel around the SignInRepository
 * found in the supplied scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GuestLoginViewModelDefinition : Function2<Scope, DefinitionParameters,
    GuestLoginViewModel> {
  /**
   * Any injection parameters are not read here.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GuestLoginViewModel =
      GuestLoginViewModel(scope.get<SignInRepository>(null, null))
}
