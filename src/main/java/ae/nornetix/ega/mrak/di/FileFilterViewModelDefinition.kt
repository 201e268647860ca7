/*
 * Koin definition for FileFilterViewModel, which takes no dependencies.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.FileFilterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FileFilterViewModelDefinition : Function2<Scope, DefinitionParameters, FileFilterViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FileFilterViewModel {
        // Neither the scope nor the parameters are read, and each call constructs a new instance.
        return FileFilterViewModel()
    }
}
