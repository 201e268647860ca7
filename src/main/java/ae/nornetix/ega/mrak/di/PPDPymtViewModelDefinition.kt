/*
 * Creates a PPDPymtViewModel for Koin and injects the PPDPymtRepository resolved from the calling
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.PPDPymtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PPDPymtViewModelDefinition : Function2<Scope, DefinitionParameters,
    PPDPymtViewModel> {
  /**
   * The injection parameters that Koin passes in are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PPDPymtViewModel =
      PPDPymtViewModel(scope.get<PPDPymtRepository>(null, null))
}
