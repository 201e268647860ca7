/*
 * Acts as the Koin definition function that creates a CourtsPymtViewModel and passes it the
 * CourtsPymtRepository resolved from the given scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtRepository
import ae.nornetix.ega.mrak.services.payment.ppd.CourtsPymtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CourtsPymtViewModelDefinition : Function2<Scope, DefinitionParameters,
    CourtsPymtViewModel> {
  /**
   * Looks up the repository binding that has no qualifier.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CourtsPymtViewModel =
      CourtsPymtViewModel(scope.get<CourtsPymtRepository>(null, null))
}
