/*
 * Constructs CTFollowUpRequestViewModel with only a repository, which Koin looks up in the
 * supplied scope by the type the constructor expects.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.CTFollowUpRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CTFollowUpRequestViewModelDefinition:Function2<Scope, DefinitionParameters, CTFollowUpRequestViewModel> = { scope, prams ->
    CTFollowUpRequestViewModel(repository = scope.get())
}
