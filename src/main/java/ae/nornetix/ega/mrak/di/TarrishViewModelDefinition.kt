/*
 * Builds a TarrishViewModel from two scope dependencies, an Android Context and a
 * TarrishRepository.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.signin.tarrish.TarrishRepository
import ae.nornetix.ega.mrak.signin.tarrish.TarrishViewModel

import android.content.Context

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TarrishViewModelDefinition : Function2<Scope, DefinitionParameters, TarrishViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TarrishViewModel {
        // Context resolves first, then the repository; both need Koin bindings, and either missing
        // one makes get throw.
        return TarrishViewModel(scope.get<Context>(), scope.get<TarrishRepository>())
    }
}
