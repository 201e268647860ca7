/*
 * Builds a RequestSummaryViewModel for Koin around the PPDRepository resolved from the given
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestSummaryViewModelDefinition : Function2<Scope, DefinitionParameters,
    RequestSummaryViewModel> {
  /**
   * No qualifier is given, so the default PPDRepository binding is used, and the parameters are
   * not read.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestSummaryViewModel =
      RequestSummaryViewModel(scope.get<PPDRepository>(null, null))
}
