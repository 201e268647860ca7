/*
 * Creates an AttachmentSelectionViewModel for Koin by pulling its one constructor dependency from
 * the calling scope.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.AttachmentSelectionViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AttachmentSelectionViewModelDefinition {
    operator fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AttachmentSelectionViewModel {
        // The dependency's type is inferred from the constructor parameter, and Koin throws if no
        // matching definition exists.
        return AttachmentSelectionViewModel(scope.get())
    }
}
