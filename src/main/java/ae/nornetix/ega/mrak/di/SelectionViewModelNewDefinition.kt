/*
 * Creates a new SelectionViewModelNew whenever Koin invokes it, and it uses neither the scope nor
 * the injection parameters.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.common.SelectionViewModelNew
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectionViewModelNewDefinition : Function2<Scope, DefinitionParameters,
    SelectionViewModelNew> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SelectionViewModelNew =
      SelectionViewModelNew()
}
