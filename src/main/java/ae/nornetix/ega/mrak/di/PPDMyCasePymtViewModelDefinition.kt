/*
 * Registers with Koin how to build a PPDMyCasePymtViewModel by resolving a Context and a
 * PPDMyCasePymtRepository from the calling scope and passing both to the constructor.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtRepository
import ae.nornetix.ega.mrak.services.government.ppd.PPDMyCasePymtViewModel
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PPDMyCasePymtViewModelDefinition : Function2<Scope, DefinitionParameters, PPDMyCasePymtViewModel> {
    override fun invoke(scope: Scope, p: DefinitionParameters): PPDMyCasePymtViewModel {
        val context = scope.get<Context>()
        // Comes from the same scope as the Context, so the repository's own definition must be
        // reachable wherever this view model is requested.
        val repository = scope.get<PPDMyCasePymtRepository>()
        return PPDMyCasePymtViewModel(context, repository)
    }
}
