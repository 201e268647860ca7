/*
 * Builds a RenewalInquiryViewModel for Koin, taking from the scope an EPDARepository, the same
 * repository type that ViewPermitViewModelDefinition resolves.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import ae.nornetix.ega.mrak.services.government.epda.renewalinquiry.RenewalInquiryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RenewalInquiryViewModelDefinition : Function2<Scope, DefinitionParameters, RenewalInquiryViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RenewalInquiryViewModel {
        // Any parameters passed in are ignored by this definition.
        return RenewalInquiryViewModel(
            scope.get<EPDARepository>()
        )
    }
}
