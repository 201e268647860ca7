/*
 * Creates GovPetitionViewModel within a Koin scope, fetching the context and repository it needs;
 * a missing binding for either makes creation throw.
 */
package ae.nornetix.ega.mrak.di

import ae.nornetix.ega.mrak.services.government.ppd.GovPetitionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val GovPetitionViewModelDefinition:Function2<Scope, DefinitionParameters, GovPetitionViewModel> = {
        scope, prams ->
    GovPetitionViewModel(context = scope.get(), repository = scope.get())
}
