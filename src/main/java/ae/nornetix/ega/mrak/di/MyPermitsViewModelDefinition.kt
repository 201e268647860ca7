/*
 * Creates a MyPermitsViewModel by resolving one DEDRepository from the supplied Koin scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.MyPermitsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MyPermitsViewModelDefinition : Function2<Scope, DefinitionParameters, MyPermitsViewModel> {
    /**
     * Builds a new instance on every call and does not use the parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MyPermitsViewModel = MyPermitsViewModel(scope.get<DEDRepository>())
}
