/*
 * Produces a MyLicenseViewModel whose single dependency, a DEDRepository, is taken from the Koin
 * scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.MyLicenseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MyLicenseViewModelDefinition : Function2<Scope, DefinitionParameters, MyLicenseViewModel> {
    /**
     * Each call constructs a new view model, and the parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MyLicenseViewModel = MyLicenseViewModel(scope.get<DEDRepository>())
}
