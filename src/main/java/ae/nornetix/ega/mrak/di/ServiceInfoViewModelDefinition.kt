/*
 * Koin definition function that builds a ServiceInfoViewModel with the PPDRepository resolved from
 * the passed scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServiceInfoViewModelDefinition : Function2<Scope, DefinitionParameters,
    ServiceInfoViewModel> {
  /**
   * The lookup has no qualifier and passes on no parameters.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ServiceInfoViewModel =
      ServiceInfoViewModel(scope.get<PPDRepository>(null, null))
}
