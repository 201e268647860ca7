/*
 * Builds a CourtsCaseInquiryViewModel for Koin by resolving its CourtsRepository from the given
 * scope, and the object itself serves as the definition function.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import ae.nornetix.ega.mrak.services.government.coudept.caseinquiry.CourtsCaseInquiryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CourtsCaseInquiryViewModelDefinition : Function2<Scope, DefinitionParameters,
    CourtsCaseInquiryViewModel> {
  /**
   * Any parameters passed in at injection are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CourtsCaseInquiryViewModel =
      CourtsCaseInquiryViewModel(scope.get<CourtsRepository>(null, null))
}
