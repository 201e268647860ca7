/*
 * Koin definition that produces a HomeViewModel, resolving its HomeRepository from the scope it is
 * invoked with.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.home.HomeRepository
import ae.nornetix.ega.mrak.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
  /**
   * Injection parameters are not used.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeViewModel =
      HomeViewModel(scope.get<HomeRepository>(null, null))
}
