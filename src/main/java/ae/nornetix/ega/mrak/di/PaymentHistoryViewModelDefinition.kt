/*
 * Builds a PaymentHistoryViewModel for Koin, wired with a Context and a PaymentHistoryRepository
 * taken from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.history.PaymentHistoryRepository
import ae.nornetix.ega.mrak.history.PaymentHistoryViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentHistoryViewModelDefinition : Function2<Scope, DefinitionParameters, PaymentHistoryViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentHistoryViewModel {
        // DefinitionParameters are ignored, so callers cannot pass in either dependency through
        // parameters.
        return PaymentHistoryViewModel(
            scope.get<Context>(),
            scope.get<PaymentHistoryRepository>()
        )
    }
}
