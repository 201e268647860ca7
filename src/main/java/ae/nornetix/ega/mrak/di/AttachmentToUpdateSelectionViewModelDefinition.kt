/*
 * Supplies AttachmentToUpdateSelectionViewModel to Koin, which passes in the calling scope; only a
 * context is resolved from it, its type inferred from the constructor parameter.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.coudept.AttachmentToUpdateSelectionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AttachmentToUpdateSelectionViewModelDefinition:Function2<Scope, DefinitionParameters, AttachmentToUpdateSelectionViewModel> = {
    scope, prams ->AttachmentToUpdateSelectionViewModel(context = scope.get())
}
