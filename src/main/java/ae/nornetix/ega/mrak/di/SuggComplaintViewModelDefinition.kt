/*
 * Koin definition that constructs a SuggComplaintViewModel from the scope's
 * SuggComplaintsRepository binding.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintViewModel
import ae.nornetix.ega.mrak.sugg_complaints.SuggComplaintsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SuggComplaintViewModelDefinition : Function2<Scope, DefinitionParameters, SuggComplaintViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SuggComplaintViewModel {
        // The requested type is the plural SuggComplaintsRepository; get throws if that exact type
        // has no definition reachable from the scope.
        return SuggComplaintViewModel(scope.get<SuggComplaintsRepository>())
    }
}
