/*
 * Returns a new UAEPASSViewModel each time Koin invokes it, and takes no dependencies from the
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.signin.uaepass.UAEPASSViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UAEPASSViewModelDefinition : Function2<Scope, DefinitionParameters,
    UAEPASSViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UAEPASSViewModel =
      UAEPASSViewModel()
}
