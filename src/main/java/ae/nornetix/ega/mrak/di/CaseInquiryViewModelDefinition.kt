/*
 * Gives Koin a way to build a CaseInquiryViewModel, fetching the PPDRepository it needs from the
 * scope on each call.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository
import ae.nornetix.ega.mrak.services.government.ppd.caseinquiry.CaseInquiryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CaseInquiryViewModelDefinition : Function2<Scope, DefinitionParameters, CaseInquiryViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CaseInquiryViewModel {
        // Any values passed as definition parameters are ignored here.
        return CaseInquiryViewModel(
            scope.get<PPDRepository>()
        )
    }
}
