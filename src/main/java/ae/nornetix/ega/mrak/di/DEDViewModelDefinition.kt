/*
 * Builds a DEDViewModel from a Context and a DEDRepository, both resolved from the supplied Koin
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.DEDViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DEDViewModelDefinition : Function2<Scope, DefinitionParameters, DEDViewModel> {
    /**
     * Constructs a new instance per call and leaves the parameters unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DEDViewModel = DEDViewModel(scope.get<Context>(), scope.get<DEDRepository>())
}
