/*
 * Creates a DCAPymtViewModel for Koin, resolving its single constructor dependency from the
 * calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.dca.DCAPymtViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DCAPymtViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DCAPymtViewModel {
        // The requested type comes from the constructor parameter, and an unregistered type makes
        // Koin throw here.
        return DCAPymtViewModel(scope.get())
    }
}
