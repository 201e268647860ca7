/*
 * Creates a FeedbackViewModel whose only dependency, a FeedbackRepository, comes from the Koin
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.support.feedback.FeedbackRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackViewModelDefinition : Function2<Scope, DefinitionParameters, FeedbackViewModel> {
    /**
     * No Context is resolved here, and every call yields a new view model while ignoring the
     * parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackViewModel = FeedbackViewModel(scope.get<FeedbackRepository>())
}
