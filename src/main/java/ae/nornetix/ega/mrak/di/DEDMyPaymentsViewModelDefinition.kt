/*
 * Supplies a DEDMyPaymentsViewModel by resolving a Context and a DEDMyPaymentsRepository from the
 * given Koin scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsRepository
import ae.nornetix.ega.mrak.services.payment.ded.DEDMyPaymentsViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DEDMyPaymentsViewModelDefinition : Function2<Scope, DefinitionParameters, DEDMyPaymentsViewModel> {
    /**
     * Dependencies are resolved on each call, so each invocation yields a new instance, and the
     * parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DEDMyPaymentsViewModel = DEDMyPaymentsViewModel(scope.get<Context>(), scope.get<DEDMyPaymentsRepository>())
}
