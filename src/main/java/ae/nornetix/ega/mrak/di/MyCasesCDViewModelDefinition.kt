/*
 * Koin definition function that creates a MyCasesCDViewModel backed by the CourtsRepository
 * resolved from the given scope, the same repository type that the case inquiry definition
 * requests.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.mycases.courts.MyCasesCDViewModel
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyCasesCDViewModelDefinition : Function2<Scope, DefinitionParameters,
    MyCasesCDViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MyCasesCDViewModel =
      MyCasesCDViewModel(scope.get<CourtsRepository>(null, null))
}
