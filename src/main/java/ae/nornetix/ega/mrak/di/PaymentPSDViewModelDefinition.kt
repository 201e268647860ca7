/*
 * Creates a PaymentPSDViewModel for Koin, pulling its single PaymentPSDRepository dependency from
 * the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDRepository
import ae.nornetix.ega.mrak.services.payment.psd.PaymentPSDViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentPSDViewModelDefinition : Function2<Scope, DefinitionParameters, PaymentPSDViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentPSDViewModel {
        // Parameters go unused, so a PaymentPSDRepository must be resolvable in this scope.
        return PaymentPSDViewModel(
            scope.get<PaymentPSDRepository>()
        )
    }
}
