/*
 * Koin definition that produces a RequestInquiryViewModel and gives it the PPDRepository found in
 * the scope passed to invoke.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry.RequestInquiryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestInquiryViewModelDefinition : Function2<Scope, DefinitionParameters, RequestInquiryViewModel> {
  /**
   * Uses a block body, but it works the same way as the expression-bodied definitions beside it.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestInquiryViewModel {
    return RequestInquiryViewModel(scope.get<PPDRepository>(null, null))
  }
}
