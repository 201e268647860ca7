/*
 * Creates a SearchLicenseViewModel whose only constructor argument is a DEDRepository resolved
 * from the scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ded.DEDRepository
import ae.nornetix.ega.mrak.services.government.ded.SearchLicenseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchLicenseViewModelDefinition : Function2<Scope, DefinitionParameters, SearchLicenseViewModel> {
    /**
     * Returns a new instance per call and leaves the parameters unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SearchLicenseViewModel = SearchLicenseViewModel(scope.get<DEDRepository>())
}
