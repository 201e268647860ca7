/*
 * Koin definition that creates a PPDDepositSearchViewModel with no dependencies, and unlike most
 * definitions here it never uses the scope or its parameters.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.ppd.PPDDepositSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PPDDepositSearchViewModelDefinition : Function2<Scope, DefinitionParameters,
    PPDDepositSearchViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PPDDepositSearchViewModel =
      PPDDepositSearchViewModel()
}
