/*
 * Builds a CheckoutRepository for Koin from the MobileFirstAPIController resolved in the
 * requesting scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.services.payment.common.CheckoutRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckoutRepositoryDefinition : Function2<Scope, DefinitionParameters, CheckoutRepository> {
    /**
     * Koin's get throws if the scope has no MobileFirstAPIController definition, so no repository
     * is made.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CheckoutRepository(scope.get<MobileFirstAPIController>())
}
