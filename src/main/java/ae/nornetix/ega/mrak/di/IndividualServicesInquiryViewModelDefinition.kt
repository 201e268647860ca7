/*
 * Builds an IndividualServicesInquiryViewModel for Koin from the PPDRepository in the calling
 * scope, and Koin's resolution throws if no such binding exists.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.IndividualServicesInquiryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndividualServicesInquiryViewModelDefinition : Function2<Scope,
    DefinitionParameters, IndividualServicesInquiryViewModel> {
  /**
   * The parameters argument is not read.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): IndividualServicesInquiryViewModel =
      IndividualServicesInquiryViewModel(scope.get<PPDRepository>(null, null))
}
