/*
 * Builds a PPDCasesViewModel for Koin using the PPDRepository resolved from the supplied scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.ppd.PPDCasesViewModel
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PPDCasesViewModelDefinition : Function2<Scope, DefinitionParameters,
    PPDCasesViewModel> {
  /**
   * The lookup uses the default binding that has no qualifier and passes no parameters.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PPDCasesViewModel =
      PPDCasesViewModel(scope.get<PPDRepository>(null, null))
}
