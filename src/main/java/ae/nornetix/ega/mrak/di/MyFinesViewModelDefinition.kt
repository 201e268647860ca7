/*
 * Builds a MyFinesViewModel from a DEDRepository resolved out of the Koin scope, with no Context.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.MyFinesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MyFinesViewModelDefinition : Function2<Scope, DefinitionParameters, MyFinesViewModel> {
    /**
     * Returns a fresh instance per call, and the parameters are not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MyFinesViewModel = MyFinesViewModel(scope.get<DEDRepository>())
}
