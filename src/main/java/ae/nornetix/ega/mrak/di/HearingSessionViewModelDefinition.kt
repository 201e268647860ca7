/*
 * Creates a HearingSessionViewModel for Koin and hands it the PPDRepository that the passed scope
 * resolves, the same repository type that several other definitions here request.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry.HearingSessionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HearingSessionViewModelDefinition : Function2<Scope, DefinitionParameters, HearingSessionViewModel>
    {
  /**
   * No qualifier and no parameters are passed to the lookup.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HearingSessionViewModel =
      HearingSessionViewModel(scope.get<PPDRepository>(null, null))
}
